package unnamed;

import javax.swing.SwingWorker;

/**
 * Fetches notifications in the background, then displays them.
 */
final class FeedLoadWorker extends SwingWorker {

    private int feedIndex;
    private String feedName;
    private MainFrame frame;


    FeedLoadWorker(MainFrame frame, int feedIndex, String feedName) {
        this.frame = frame;
        this.feedIndex = feedIndex;
        this.feedName = feedName;
    }


    @Override
    public void done() {
        // Runs on the event thread after doInBackground ends, even if the fetch threw.
        frame.displayNotifications();
    }

    @Override
    public Object doInBackground() {
        // Runs off the event thread.
        frame.notifications = Notification.fetch(
                feedIndex,
                feedName
        );
        return null;
    }
}
