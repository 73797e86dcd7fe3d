/*
 * Closes the connect dialog as declined when its Cancel button is pressed, by calling the dialog's
 * cancel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {
   private ConnectDialog dialog;

   CancelButtonListener(ConnectDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.cancel();
   }
}
