/*
 * Handles IB's add-instrument button. Once the subscribe dialog's showDialog returns, its
 * confirmed flag decides whether the backend subscribes, and its symbol, exchange and securityType
 * fields decide what.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Refuses new subscriptions at the cap; otherwise opens the subscribe dialog.
 */
final class SubscribeClickListener implements ActionListener {

    private IbFrame frame;

    SubscribeClickListener(IbFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The refusal fires when the instrument count equals the cap; with IB's cap of 3, the
        // click is refused while three instruments are held.
        if (frame.instruments.size() == frame.maxSubscriptions) {
            Dialogs.showMessage(
                    frame,
                    "<html>IB supports up to " + frame.maxSubscriptions
                            + " subscriptions to market depth."
                            + "<br>Please choose which one to unsubscribe, and then try again</html>",
                    JOptionPane.INFORMATION_MESSAGE
            );
        } else {
            // The dialog's fields are read as soon as showDialog returns, so the user's choice
            // must be final by then.
            frame.subscribeDialog.showDialog();
            if (frame.subscribeDialog.confirmed) {
                frame.backend.subscribe(
                        frame.subscribeDialog.symbol,
                        frame.subscribeDialog.exchange,
                        frame.subscribeDialog.securityType
                );
            }
        }
    }
}
