/*
 * Hides the expiry dialog, without disposing it, whenever its action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {
    CloseDialogListener(final ExpiryDialog expiryDialog) {
        this.dialog = expiryDialog;
    }

    public final void actionPerformed(final ActionEvent e) {
        dialog.setVisible(false);
    }

    private ExpiryDialog dialog;

}
