/*
 * Asks the replay frame's backend to slow down each time the slower button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplayStepBackListener implements ActionListener {

    private ReplayBookMap replay;

    ReplayStepBackListener(final ReplayBookMap replay) {
        this.replay = replay;
    }

    public final void actionPerformed(final ActionEvent e) {
        replay.backend.slowDown();
    }

}
