/*
 * On the dialog's first activation, moves keyboard focus to OK and then unregisters itself, so
 * later activations leave focus alone.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ConnectFocusListener extends WindowAdapter {
   private ConnectDialog dialog;

   ConnectFocusListener(ConnectDialog dialog) {
      this.dialog = dialog;
   }

   public final void windowActivated(WindowEvent e) {
      this.dialog.okButton.requestFocus();
      this.dialog.removeWindowListener(this);
   }
}
