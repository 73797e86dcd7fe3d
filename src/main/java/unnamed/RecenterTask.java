package unnamed;

import java.util.TimerTask;

final class RecenterTask extends TimerTask {
	private ContrastDialog dialog;

	RecenterTask(ContrastDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// Runs on the java.util.Timer thread.
		dialog.applyBrightness();
	}

}
