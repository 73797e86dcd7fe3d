package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenFeedFileListener implements ActionListener {

    private MenuActions controller;

    /**
     * The menu bar argument is not kept.
     */
    OpenFeedFileListener(final MainMenuBar menuBar, final MenuActions controller) {
        this.controller = controller;
    }

    public final void actionPerformed(final ActionEvent e) {
        // For a ReplayBookMap, openFeedFile opens the feed file on a new thread.
        controller.openFeedFile();
    }

}
