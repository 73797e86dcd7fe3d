/*
 * Hides and disposes the error dialog without setting reportRequested, so closing this way
 * requests no report.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ErrorExitListener implements ActionListener {
   private ErrorDialog dialog;

   ErrorExitListener(ErrorDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.setVisible(false);
      this.dialog.dispose();
   }
}
