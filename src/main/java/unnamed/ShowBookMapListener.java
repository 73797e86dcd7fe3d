package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the fixed key straight to the backend, bypassing unsubscribeInstrument.
 */
final class ShowBookMapListener implements ActionListener {

    private String key;
    private MainFrame frame;

    ShowBookMapListener(MainFrame frame, String key) {
        this.frame = frame;
        this.key = key;
    }

    @Override
    public void actionPerformed(ActionEvent event) { frame.backend.showBookMap(key); }
}
