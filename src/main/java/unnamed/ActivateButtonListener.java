/*
 * Activate button handler: reads the typed key, passes it to LicenseManager.activate, shows a
 * completion notice and closes the dialog with status 1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ActivateButtonListener implements ActionListener {

    private ActivationDialog dialog;

    ActivateButtonListener(ActivationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            Log.debug("Checking and saving new key...");
            // If any step throws, the close is skipped and the message is shown instead, so the
            // dialog stays open.
            String key = dialog.productKeyField.getText();
            LicenseManager.activate(key);
            AboutDialogs.showActivationComplete();
            dialog.closeWithStatus(1);
        } catch (Exception ex) {
            // 2 is JOptionPane.WARNING_MESSAGE.
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Activation Problem - MarketView", 2);
        }
    }
}
