/*
 * Cancel/Exit handler: closes the activation dialog with status 0, which getStatus reports as not
 * activated.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActivationListener implements ActionListener {

    private ActivationDialog dialog;

    CancelActivationListener(ActivationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.closeWithStatus(0);
    }
}
