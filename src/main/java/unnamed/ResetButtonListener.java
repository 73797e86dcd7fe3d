/*
 * Restores the three connection settings to their defaults and then reloads the fields.
 * loadSettings must run after the resets so the fields show the restored values.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetButtonListener implements ActionListener {
   private ConnectDialog dialog;

   ResetButtonListener(ConnectDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.hostSetting.reset();
      this.dialog.portSetting.reset();
      this.dialog.clientIdSetting.reset();
      this.dialog.loadSettings();
   }
}
