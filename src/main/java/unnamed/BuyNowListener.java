/*
 * Opens ActivationDialog's pricing address in the system browser when Buy Now is pressed.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class BuyNowListener
    implements ActionListener {

    private ActivationDialog dialog;

    BuyNowListener(ActivationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            // Only IOException is caught and logged; others, such as UnsupportedOperationException
            // on platforms without desktop support, propagate to the event thread.
            Desktop.getDesktop().browse(ActivationDialog.PRICING_URL);
        } catch (IOException ex) {
            Log.info(new StringBuilder("Problem opening hyperlink: ").append(ActivationDialog.PRICING_URL).toString(), ex);
        }
    }
}
