/*
 * Forwards the OK press to the dialog's confirm, which checks the fields and closes only if they
 * are valid.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener {
   private ConnectDialog dialog;

   OkButtonListener(ConnectDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.confirm();
   }
}
