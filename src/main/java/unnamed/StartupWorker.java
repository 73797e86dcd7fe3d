/*
 * Background step of RunOptionsDialog startup. doInBackground runs the license check, or in legacy
 * mode just turns off real trading and auto-connect. done() then runs on the event thread, copies
 * license state into AppConfig, enables only the permitted modes, refreshes the dialog and enables
 * OK.
 */
package unnamed;

import java.awt.Window;

import javax.swing.SwingWorker;

final class StartupWorker extends SwingWorker {
    private Window parentWindow;
    private RunOptionsDialog dialog;

    StartupWorker(final RunOptionsDialog runOptionsDialog, final Window parentWindow) {
        this.dialog = runOptionsDialog;
        this.parentWindow = parentWindow;
    }

    @Override
    public final void done() {
        RunOptionsDialog.loadAppState();

        final boolean startupRealEnabled = AppConfig.logEnabled;
        this.dialog.liveRealRadio.setEnabled(startupRealEnabled);
        // The fallbacks run in order: a stored live-real choice drops to live simulated, and if
        // auto-connect is also off, the next check drops it to replay.
        if (!startupRealEnabled && this.dialog.liveRealRadio.isSelected()) {
            this.dialog.liveSimRadio.setSelected(true);
        }

        final boolean startupFeedEnabled = AppConfig.autoConnect;
        this.dialog.liveSimRadio.setEnabled(startupFeedEnabled);
        if (!startupFeedEnabled && this.dialog.liveSimRadio.isSelected()) {
            this.dialog.replayRadio.setSelected(true);
        }

        this.dialog.refreshControls();
        this.dialog.okButton.setEnabled(true);
    }

    @Override
    public final Object doInBackground() {
        // Legacy mode skips checkLicense completely, so no activation dialog or exit can happen on
        // this path.
        if (AppConfig.legacyMode) {
            LicenseManager.realtradingEnabled = false;
            AppConfig.autoConnect = false;
        } else {
            RunOptionsDialog.checkLicense(this.parentWindow);
        }

        return null;
    }
}
