/*
 * Enter-key action of RunOptionsDialog that, once OK is enabled, sets confirmed, stores the run
 * mode and recording flag in Settings, then hides the dialog so its modal setVisible call returns.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfirmAction extends AbstractAction {
    private RunOptionsDialog dialog;

    ConfirmAction(final RunOptionsDialog runOptionsDialog) {
        this.dialog = runOptionsDialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Like the OK button, Enter does nothing until StartupWorker.done has enabled OK.
        if (!this.dialog.okButton.isEnabled()) {
            return;
        }
        this.dialog.confirmed = true;
        // Mode codes match the constructor's restore logic: replay 0, live simulated 1, live real
        // 2; replay is the fallback when neither live radio is selected.
        String selection = "0";
        if (this.dialog.liveSimRadio.isSelected()) {
            selection = "1";
        } else if (this.dialog.liveRealRadio.isSelected()) {
            selection = "2";
        }

        Settings.put("launchmode", selection);
        Log.info("selection: ", selection);

        Settings.put("launchmode_data", this.dialog.recordCheckBox.isSelected() ? "1" : "0");

        this.dialog.setVisible(false);
    }
}
