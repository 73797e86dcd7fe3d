/*
 * On window close, runs the frame's prepareClose and then shuts the backend down. Without a
 * backend the process exits at once.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
   private MainFrame window;

   WindowCloseListener(MainFrame window) {
      this.window = window;
   }

   public final void windowClosing(WindowEvent e) {
      if (this.window.backend != null) {
         this.window.prepareClose();
         this.window.backend.shutdown();
      } else {
         System.exit(0);
      }

   }
}
