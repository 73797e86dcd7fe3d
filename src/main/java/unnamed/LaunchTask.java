package unnamed;

/**
 * Shows a new GettingStartedDialog each time it runs.
 */
final class LaunchTask implements Runnable {
    @Override
    public void run() {
        new GettingStartedDialog().show();
    }
}
