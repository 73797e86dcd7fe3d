package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to unsubscribeInstrument with the key fixed at construction. The event is ignored.
 */
final class DelegatingActionListener implements ActionListener {

    private String key;
    private MainFrame frame;

    DelegatingActionListener(MainFrame frame, String key) {
        this.frame = frame;
        this.key = key;
    }

    @Override
    public void actionPerformed(ActionEvent event) { frame.unsubscribeInstrument(key); }
}
