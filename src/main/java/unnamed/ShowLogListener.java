package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowLogListener
    implements ActionListener {

    private MenuActions controller;

    ShowLogListener(MainMenuBar menuBar, MenuActions controller) {
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Calls showLogFile on the controller. The menu bar argument is not kept.
        controller.showLogFile();
    }
}
