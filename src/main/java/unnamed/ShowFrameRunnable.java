/*
 * Makes a book window visible when run; showBookMap queues it on the event dispatch thread.
 */
package unnamed;

import javax.swing.JFrame;

final class ShowFrameRunnable implements Runnable {

    private JFrame frame;

    @Override
    public final void run() {
        this.frame.setVisible(true);
    }

    ShowFrameRunnable(BookMapController controller, final JFrame frame) {
        this.frame = frame;
    }
}
