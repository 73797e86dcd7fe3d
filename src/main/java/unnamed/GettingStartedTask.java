/*
 * Runnable that opens a new GettingStartedDialog each time it runs.
 */
package unnamed;

final class GettingStartedTask implements Runnable {

    GettingStartedTask(MainFrame frame) {
    }

    @Override
    public void run() {
        new GettingStartedDialog().show();
    }
}
