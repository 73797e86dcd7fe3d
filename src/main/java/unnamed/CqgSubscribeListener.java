/*
 * Action listener bound to one CqgFrame at construction; the event itself is ignored, so every
 * click it receives triggers the same frame handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks to the frame's addInstrumentClicked.
 */
final class CqgSubscribeListener implements ActionListener {

    private CqgFrame frame;

    CqgSubscribeListener(CqgFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) { frame.addInstrumentClicked(); }
}
