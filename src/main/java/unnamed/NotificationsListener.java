package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NotificationsListener
    implements ActionListener {

    private MenuActions controller;

    NotificationsListener(MainMenuBar menuBar, MenuActions controller) {
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Calls showNotifications on the controller. The menu bar argument is not kept.
        controller.showNotifications();
    }
}
