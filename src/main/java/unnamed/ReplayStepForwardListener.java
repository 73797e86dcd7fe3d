/*
 * Asks the replay frame's backend to speed up each time the faster button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplayStepForwardListener implements ActionListener {

    private ReplayBookMap replay;

    ReplayStepForwardListener(final ReplayBookMap replay) {
        this.replay = replay;
    }

    public final void actionPerformed(final ActionEvent e) {
        replay.backend.speedUp();
    }

}
