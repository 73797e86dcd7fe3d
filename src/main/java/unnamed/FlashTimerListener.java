/*
 * Swing timer tick handler that drives FlashButton's pulse and ends it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FlashTimerListener implements ActionListener {
	private FlashButton button;
	FlashTimerListener(FlashButton button) {
		this.button = button;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		long time = System.currentTimeMillis();
		if (time > button.endTime) {
			button.reset();
		} else {
			// The period is fadeDuration: at 0 ms alpha is 0.9998, at 300 ms it is 0, and at 600
			// ms it is back to 0.9998.
			float alpha = 0.4999F * (1.0F + (float) Math.cos((time - button.startTime) / button.fadeDuration * 2.0 * Math.PI));
			button.fadeIcon.setAlpha(alpha);
			if (button.isVisible()) button.repaint();
		}
	}
}
