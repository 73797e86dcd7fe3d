/*
 * Starts opening the replay feed on a background thread when the feed button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplayStartListener implements ActionListener {

    private ReplayBookMap replay;

    ReplayStartListener(final ReplayBookMap replay) {
        this.replay = replay;
    }

    public final void actionPerformed(final ActionEvent e) {
        replay.openFeedAsync();
    }

}
