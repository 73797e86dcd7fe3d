/*
 * Action listener for the recentering checkbox that only saves the settings, since onRecenter
 * reads the checkbox each time it runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AutoRecenterListener implements ActionListener {
	private ContrastDialog dialog;

	AutoRecenterListener(ContrastDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.saveSettings();
	}

}
