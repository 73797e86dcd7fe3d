/*
 * Paints the color dialog's preview as a vertical gradient from buyColor at the top to sellColor
 * at the bottom, reading both colors at each repaint.
 */
package unnamed;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

final class GradientPanel extends JPanel {
	private ColorDialog dialog;

	GradientPanel(ColorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void paintComponent(Graphics g) {
		// Works on a copy so the paint change stays out of the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		GradientPaint paint = new GradientPaint(0.0F, 0.0F, dialog.buyColor, 0.0F, getHeight(), dialog.sellColor);
		g2.setPaint(paint);
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}

}
