package unnamed;

/**
 * Shows a feed message in a dialog over the controller's main frame; it is run on its own thread.
 */
final class ForwardRunnable implements Runnable {

    private String symbol;
    private BookMapController controller;

    ForwardRunnable(BookMapController controller, final String s) {
        this.controller = controller;
        this.symbol = s;
    }

    @Override
    public final void run() {
        Dialogs.showMessage(this.controller.subscriber, this.symbol);
    }
}
