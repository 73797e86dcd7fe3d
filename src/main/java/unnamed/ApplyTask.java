/*
 * Runnable that calls ContrastDialog.applyBrightness, so the adjustment can run on another thread.
 */
package unnamed;

final class ApplyTask implements Runnable {
	private ContrastDialog dialog;

	ApplyTask(ContrastDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.applyBrightness();
	}

}
