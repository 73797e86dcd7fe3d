/*
 * Routes the dialog's Cancel button to onCancel, which clears confirmed and hides the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubscribeCancelListener implements ActionListener {

    private SubscribeDialog subscribeDialog;

    SubscribeCancelListener(final SubscribeDialog subscribeDialog) {
        this.subscribeDialog = subscribeDialog;
    }

    public final void actionPerformed(final ActionEvent e) {
        subscribeDialog.onCancel();
    }

}
