/*
 * OK handler for the account dialog: stores the list's selected index, then hides the dialog to
 * end the modal wait.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmAccountListener implements ActionListener {

    private AccountSelectionDialog dialog;

    ConfirmAccountListener(AccountSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Copied before hiding so the value is ready when the caller resumes; -1 if nothing is
        // selected.
        dialog.selectedIndex = dialog.accountList.getSelectedIndex();
        dialog.setVisible(false);
    }
}
