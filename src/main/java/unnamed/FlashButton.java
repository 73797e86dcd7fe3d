/*
 * Button with a 20x20 icon that can enter an alert state. flash paints the background green and
 * starts a 100 ms Swing timer, whose FlashTimerListener pulses the icon's alpha until endTime. The
 * listener then calls reset, which restores full opacity and the original background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Blinking button
 */
public final class FlashButton extends JButton {
	TransparentIcon fadeIcon;
	double fadeDuration = 600.0;
	private Timer fadeTimer;
	long startTime;
	long endTime = Long.MAX_VALUE;
	private final Color baseColor;
	public FlashButton(String path) {
		ImageIcon baseIcon = new ImageIcon(getClass().getClassLoader().getResource(path));
		ImageIcon renderIcon = new ImageIcon(baseIcon.getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
		fadeIcon = new TransparentIcon(renderIcon, 1.0F);
		super.setIcon(fadeIcon);
		fadeTimer = new Timer(100, new FlashTimerListener(this));
		// Captured after construction so reset can restore the look-and-feel background.
		baseColor = super.getBackground();
	}
	/** Turns this button on color alert mode for 4 seconds */
	public final void flash() {
		long duration = 4000; /* milliseconds */
		startTime = System.currentTimeMillis();
		endTime = startTime + duration;
		super.setBackground(new Color(0, 255, 0));
		// Calling flash again while the timer runs only moves startTime and endTime forward.
		fadeTimer.start();
	}
	/** Turns this button on normal mode */
	public final void reset() {
		if (fadeTimer.isRunning())
			fadeTimer.stop();
		fadeIcon.setAlpha(1.0F);
		super.setBackground(baseColor);
		if (super.isVisible())
			super.repaint();
	}
}
