/*
 * Toggles the backend between paused and running, using the button's own text as the state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PauseButtonListener implements ActionListener {

    private RandomBookMap randomBookMap;
    private TradingEngine backend;

    PauseButtonListener(final RandomBookMap randomBookMap, final TradingEngine backend) {
        this.randomBookMap = randomBookMap;
        this.backend = backend;
    }

    /**
     * Text "pause" means running, so the backend is paused and the button relabelled "resume". Any
     * other text resumes, so the label must stay in step with the backend.
     */
    public final void actionPerformed(final ActionEvent e) {
        if (randomBookMap.pauseButton.getText().equals("pause")) {
            backend.pause();
            randomBookMap.pauseButton.setText("resume");
        } else {
            backend.resume();
            randomBookMap.pauseButton.setText("pause");
        }
    }

}
