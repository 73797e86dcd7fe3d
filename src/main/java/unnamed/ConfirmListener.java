/*
 * OK-button handler doing the same work as ConfirmAction: sets confirmed, saves launchmode and
 * launchmode_data to Settings, and hides the modal dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmListener implements ActionListener {
    private RunOptionsDialog dialog;

    ConfirmListener(final RunOptionsDialog runOptionsDialog) {
        this.dialog = runOptionsDialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        this.dialog.confirmed = true;
        String selection = "0";
        if (this.dialog.liveSimRadio.isSelected()) {
            selection = "1";
        } else if (this.dialog.liveRealRadio.isSelected()) {
            selection = "2";
        }

        Settings.put("launchmode", selection);
        Log.info("selection: ", selection);

        // In replay mode refreshControls has cleared the box, so this stores 0 there.
        Settings.put("launchmode_data", this.dialog.recordCheckBox.isSelected() ? "1" : "0");

        this.dialog.setVisible(false);
    }
}
