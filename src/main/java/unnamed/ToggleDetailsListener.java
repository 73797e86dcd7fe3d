/*
 * Routes each press of the button it is attached to into the error dialog's toggleDetails.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleDetailsListener implements ActionListener {
   private ErrorDialog dialog;

   ToggleDetailsListener(ErrorDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.toggleDetails();
   }
}
