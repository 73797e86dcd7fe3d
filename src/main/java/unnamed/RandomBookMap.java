/*
 * Frame fed with random data that adds a pause/resume button to the inherited top panel.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;

/**
 * BookMap frame with a random data feed.
 */
public final class RandomBookMap extends CqgFrame {
	public RandomBookMap(TradingEngine backend) {
		super(backend);

		appName = "Random";
		setTitle("BookMap Random");

		AddInstrumentPanel p = (AddInstrumentPanel) topPanel;
		p.add(pauseButton, BorderLayout.EAST);

		pauseButton.addActionListener(new PauseButtonListener(this, backend));
		pauseButton.setText("pause");
	}

	/**
	 * Field initialisers run after super returns, so the button exists in the constructor body,
	 * which replaces this text with "pause".
	 */
	JButton pauseButton = new JButton("resume");
}
