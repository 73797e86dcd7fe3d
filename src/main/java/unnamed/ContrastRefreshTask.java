/*
 * A TimerTask holding one contrast dialog; each run calls that dialog's applyBrightness.
 */
package unnamed;

import java.util.TimerTask;

final class ContrastRefreshTask extends TimerTask {
	private ContrastDialog dialog;

	ContrastRefreshTask(ContrastDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// Runs on the java.util.Timer thread.
		dialog.applyBrightness();
	}

}
