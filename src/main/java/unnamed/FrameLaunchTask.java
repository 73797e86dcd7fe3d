package unnamed;

/**
 * Shows a new GettingStartedDialog each time it runs.
 */
final class FrameLaunchTask implements Runnable {

    FrameLaunchTask(MainFrame frame) {
    }

    @Override
    public void run() {
        new GettingStartedDialog().show();
    }
}
