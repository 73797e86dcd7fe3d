package unnamed;

/**
 * Shows a feed message in a dialog over the controller's main frame; it is run on its own thread.
 */
final class ShowMessageTask implements Runnable {

    private String message;
    private BookMapController controller;

    ShowMessageTask(BookMapController controller, final String message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public final void run() {
        Dialogs.showMessage(this.controller.mainFrame, this.message);
    }
}
