/*
 * Runs the license activation check on each action; the expiry dialog argument is not kept.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GetStartedListener implements ActionListener {

    GetStartedListener(final ExpiryDialog expiryDialog) {
    }

    public final void actionPerformed(final ActionEvent e) {
        LicenseManager.checkActivation();
    }

}
