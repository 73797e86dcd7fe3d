/*
 * Combo listener that saves the new index, then restarts the timer so the new period takes effect.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IntervalChangeListener implements ActionListener {
	private ContrastDialog dialog;

	IntervalChangeListener(ContrastDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.saveSettings();
		dialog.restartTimer();
	}

}
