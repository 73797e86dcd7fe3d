/*
 * Timer task that runs the main frame's notification fetch on the Timer thread, not the Swing
 * event thread.
 */
package unnamed;

import java.util.TimerTask;

final class NotificationCheckTask extends TimerTask {
   private MainFrame window;

   NotificationCheckTask(MainFrame window) {
      this.window = window;
   }

   public final void run() {
      this.window.fetchNotifications();
   }
}
