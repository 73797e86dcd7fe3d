/*
 * Forwards each connect-button action to the frame's backend, handing it the frame itself; the
 * event object is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConnectClickListener implements ActionListener {

    private IbFrame frame;

    ConnectClickListener(IbFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.backend.connect(frame);
    }
}
