/*
 * Routes the dialog's Ok button to onOk, which hides the dialog only when the inputs can be read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubscribeOkListener implements ActionListener {

    private SubscribeDialog subscribeDialog;

    SubscribeOkListener(final SubscribeDialog subscribeDialog) {
        this.subscribeDialog = subscribeDialog;
    }

    public final void actionPerformed(final ActionEvent e) {
        subscribeDialog.onOk();
    }

}
