package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GettingStartedListener
    implements ActionListener {

    private MenuActions controller;

    GettingStartedListener(MainMenuBar menuBar, MenuActions controller) {
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Calls showGettingStarted on the controller. The menu bar argument is not kept.
        controller.showGettingStarted();
    }
}
