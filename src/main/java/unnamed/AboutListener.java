/*
 * Forwards a menu click to the controller's showAbout method; the menu bar argument is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AboutListener implements ActionListener {

    private MenuActions controller;

    AboutListener(MainMenuBar menuBar, MenuActions controller) {
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        controller.showAbout();
    }
}
