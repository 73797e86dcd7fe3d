/*
 * Writes the record checkbox state to Settings as launchmode_data, 1 or 0, at each toggle, so
 * refreshControls can restore it after switching modes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecordCheckListener implements ActionListener {
    private RunOptionsDialog dialog;

    RecordCheckListener(final RunOptionsDialog runOptionsDialog) {
        this.dialog = runOptionsDialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        Settings.put("launchmode_data", this.dialog.recordCheckBox.isSelected() ? "1" : "0");
    }
}
