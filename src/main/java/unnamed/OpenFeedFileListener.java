package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenFeedFileListener implements ActionListener {

    private ReplayActions frame;

    /**
     * The menu bar argument is not kept.
     */
    OpenFeedFileListener(final MainMenuBar mapMenuBar, final ReplayActions frame) {
        this.frame = frame;
    }

    public final void actionPerformed(final ActionEvent e) {
        // For a ReplayBookMap, openFeedFile opens the feed file on a new thread.
        frame.openFeedFile();
    }

}
