package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Animated button for busy-waiting jobs. Note that animation is stopped after
 * each setEnabled(true).
 */
public final class LoadingButton extends JButton implements ActionListener {
	private int dotCount = 0;
	private Timer animTimer = new Timer(200, this);
	private String baseText = "";

	public LoadingButton() {
		super();
		// The animation runs from construction until the first setEnabled(true).
		animTimer.start();
	}

	/**
	 * Associate base text with JButton, so that animation will be built on top
	 * of it
	 */
	@Override
	public final void setText(String text) {
		super.setText(text);
		baseText = text;
	}

	/**
	 * Call setEnabled(false) to activate the status animation, call
	 * setEnabled(true) to stop the animation.
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			// Text is restored only if the animation was running.
			if (animTimer.isRunning()) {
				animTimer.stop();
				dotCount = 0;
				renderText();
			}
		} else {
			if (!animTimer.isRunning()) {
				animTimer.start();
			}
		}
	}

	/** Implementation of animation timer */
	@Override
	public final void actionPerformed(ActionEvent e) {
		dotCount++;
		renderText();
	}

	/** Internal rendering of status animation (side effect: sets button's text) */
	private void renderText() {
		String text = baseText;
		// dotCount % 5 gives 0 to 4 steps, each adding a leading space and a trailing dot: two
		// steps turn "Load" into "  Load..".
		for (int i = 0, steps = dotCount % 5; i < steps; i++) {
			text = " " + text + ".";
		}
		// This bypasses the override, so baseText keeps the plain text.
		super.setText(text);
	}

}
