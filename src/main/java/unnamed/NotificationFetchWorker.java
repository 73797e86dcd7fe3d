/*
 * Fetches notifications for lastId and version off the event thread and stores them in the frame's
 * notifications field. When finished, it asks the frame to display them.
 */
package unnamed;

import javax.swing.SwingWorker;

final class NotificationFetchWorker extends SwingWorker {

    private int lastId;
    private String version;
    private MainFrame frame;


    NotificationFetchWorker(MainFrame frame, int lastId, String version) {
        this.frame = frame;
        this.lastId = lastId;
        this.version = version;
    }


    @Override
    public void done() {
        // SwingWorker runs done on the event thread after doInBackground, so the stored list is
        // already in place.
        frame.displayNotifications();
    }

    @Override
    public Object doInBackground() {
        frame.notifications = Notification.fetch(
                lastId,
                version
        );
        return null;
    }
}
