package unnamed;

/**
 * Shows one message over the feed's main frame when run, usually on its own thread.
 */
final class MessageDialogTask implements Runnable {
	private String message;
	private IbBrokerFeed owner;

	MessageDialogTask( IbBrokerFeed owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		Dialogs.showMessage( owner.mainFrame, message);
	}
}
