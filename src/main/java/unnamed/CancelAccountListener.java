/*
 * Cancel handler for the account dialog: hides it without touching selectedIndex, so the result
 * stays -1 and the modal wait ends.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelAccountListener implements ActionListener {

    private AccountSelectionDialog dialog;

    CancelAccountListener(AccountSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
