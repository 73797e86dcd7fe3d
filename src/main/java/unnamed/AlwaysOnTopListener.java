/*
 * Passes the always-on-top menu item's current selected state to the controller's applyAlwaysOnTop
 * method on each click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlwaysOnTopListener
    implements ActionListener {

    private MenuActions controller;
    private MainMenuBar menuBar;

    AlwaysOnTopListener(MainMenuBar menuBar, MenuActions controller) {
        this.menuBar = menuBar;
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        controller.applyAlwaysOnTop(menuBar.alwaysOnTopItem.isSelected());
    }
}
