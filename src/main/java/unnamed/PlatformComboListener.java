/*
 * Saves the platform combo's selected index to Settings as platform_index; the one-entry
 * placeholder model shown in replay mode is skipped, so it never overwrites the stored choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlatformComboListener implements ActionListener {
    private RunOptionsDialog dialog;

    PlatformComboListener(final RunOptionsDialog runOptionsDialog) {
        this.dialog = runOptionsDialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        if (this.dialog.platformCombo.getModel().getSize() > 1) {
            Settings.put("platform_index", "" + this.dialog.platformCombo.getSelectedIndex());
        }
    }
}
