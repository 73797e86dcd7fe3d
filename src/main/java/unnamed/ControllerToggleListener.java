package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ControllerToggleListener
    implements ActionListener {

    private ReplayActions controller;
    private MainMenuBar menuBar;

    ControllerToggleListener(MainMenuBar menuBar, ReplayActions controller) {
        this.menuBar = menuBar;
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Reads the always-on-top item at click time, so it must exist before the first event.
        controller.setControlsEnabled(menuBar.alwaysOnTopItem.isSelected());
    }
}
