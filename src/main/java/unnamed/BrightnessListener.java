/*
 * Slider change listener that saves the settings and then reapplies brightness synchronously, on
 * the thread that fires the change.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BrightnessListener implements ChangeListener {
	private ContrastDialog dialog;

	BrightnessListener(ContrastDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(ChangeEvent ce) {
		dialog.saveSettings();
		dialog.applyBrightness();
	}

}
