/*
 * Marks the error dialog as asking for a report, then hides and disposes it; the flag is set
 * before the dialog closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ErrorReportListener implements ActionListener {
   private ErrorDialog dialog;

   ErrorReportListener(ErrorDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.reportRequested = true;
      this.dialog.setVisible(false);
      this.dialog.dispose();
   }
}
