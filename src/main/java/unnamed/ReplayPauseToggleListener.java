/*
 * Toggles replay pause: the backend call follows the frame's paused flag, then the flag is flipped
 * before the icon is refreshed, since the icon reads the flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplayPauseToggleListener implements ActionListener {

    private ReplayBookMap replay;

    ReplayPauseToggleListener(final ReplayBookMap replay) {
        this.replay = replay;
    }

    public final void actionPerformed(final ActionEvent e) {
        if (replay.paused) {
            replay.backend.resume();
        }
        else {
            replay.backend.pause();
        }

        replay.paused = !replay.paused;
        replay.updatePauseIcon();

        replay.resizeToContent();
    }

}
