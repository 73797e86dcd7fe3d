/*
 * Runnable that connects the replay frame's backend, passing the given frame; openFeedAsync runs
 * it on a new thread.
 */
package unnamed;

final class ReplayInitTask implements Runnable  {

    private ReplayBookMap replay;
    private javax.swing.JFrame frame;

    ReplayInitTask(final ReplayBookMap replay, final javax.swing.JFrame frame) {
        this.replay = replay;
        this.frame = frame;
    }

    public final void run() {
        replay.backend.connect(frame);
    }

}
