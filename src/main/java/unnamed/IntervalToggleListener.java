/*
 * Checkbox listener that saves the settings, enables the interval combo only while the box is
 * checked, and restarts the timer, which cancels it when unchecked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IntervalToggleListener implements ActionListener {
	private ContrastDialog dialog;

	IntervalToggleListener(ContrastDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.saveSettings();
		dialog.intervalCombo.setEnabled(dialog.intervalBox.isSelected());
		dialog.restartTimer();
	}

}
