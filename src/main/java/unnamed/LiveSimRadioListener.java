/*
 * Action handler for the live-simulated radio button: has RunOptionsDialog recompute the recording
 * checkbox and platform combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LiveSimRadioListener implements ActionListener {
    private RunOptionsDialog dialog;

    LiveSimRadioListener(final RunOptionsDialog runOptionsDialog) {
        this.dialog = runOptionsDialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.dialog.refreshControls();
    }
}
