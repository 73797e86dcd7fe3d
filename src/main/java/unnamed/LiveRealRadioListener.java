/*
 * Action handler for the live-real radio button: has RunOptionsDialog recompute the recording
 * checkbox and platform combo for the new mode.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LiveRealRadioListener implements ActionListener {
    private RunOptionsDialog dialog;

    LiveRealRadioListener(final RunOptionsDialog runOptionsDialog) {
        this.dialog = runOptionsDialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.dialog.refreshControls();
    }
}
