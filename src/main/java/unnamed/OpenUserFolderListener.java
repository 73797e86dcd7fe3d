package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenUserFolderListener
    implements ActionListener {

    private MenuActions controller;

    OpenUserFolderListener(MainMenuBar menuBar, MenuActions controller) {
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Calls openUserFolder on the controller. The menu bar argument is not kept.
        controller.openUserFolder();
    }
}
