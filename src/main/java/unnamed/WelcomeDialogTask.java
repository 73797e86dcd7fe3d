/*
 * Runnable that opens a new GettingStartedDialog each time it runs.
 */
package unnamed;

final class WelcomeDialogTask implements Runnable {
    @Override
    public void run() {
        new GettingStartedDialog().show();
    }
}
