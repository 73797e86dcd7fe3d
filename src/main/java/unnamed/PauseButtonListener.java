package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PauseButtonListener implements ActionListener {

    private RandomBookMap randomBookMap;
    private TradingEngine ninja;

    PauseButtonListener(final RandomBookMap randomBookMap, final TradingEngine ninja) {
        this.randomBookMap = randomBookMap;
        this.ninja = ninja;
    }

    public final void actionPerformed(final ActionEvent e) {
        // The button text is the state. "pause" means running, so a click pauses the engine and
        // flips the label; any other text resumes.
        if (randomBookMap.pauseButton.getText().equals("pause")) {
            ninja.pause();
            randomBookMap.pauseButton.setText("resume");
        } else {
            ninja.resume();
            randomBookMap.pauseButton.setText("pause");
        }
    }

}
