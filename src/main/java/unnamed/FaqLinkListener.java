/*
 * Starts a fresh thread running FaqBrowseTask on each click; the menu bar argument is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FaqLinkListener implements ActionListener {

    FaqLinkListener(MainMenuBar menuBar) {
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        new Thread(new FaqBrowseTask(this)).start();

    }
}
