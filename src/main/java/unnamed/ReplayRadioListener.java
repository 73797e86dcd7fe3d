/*
 * Action handler for the replay radio button: runs refreshControls, which clears and disables
 * recording and swaps the platform combo to its placeholder.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplayRadioListener implements ActionListener {
    private RunOptionsDialog dialog;

    ReplayRadioListener(final RunOptionsDialog runOptionsDialog) {
        this.dialog = runOptionsDialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.dialog.refreshControls();
    }
}
