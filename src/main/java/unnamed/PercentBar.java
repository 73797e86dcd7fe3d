package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Draws a bar that fills based on the value of a percent.
 */
public class PercentBar extends JComponent
{
	/** The fraction of the bar that should be filled. */
	double fraction = 0D;

	/** Color of the filled part of the bar. */
	Color fillColor = null;

	
	@Override
	public void paintComponent(Graphics g)
	{
		Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
		g.setColor(Palette.black);
		g.fillRect(0, 0, bounds.width, bounds.height);
		// With no fill colour, the bar stays black.
		if(this.fillColor == null) { return; }
		g.setColor(this.fillColor);
		int width = 0;
		// Width is rounded and clamped. Example: 0.5 of 81 gives 41; values above 1 fill the bar,
		// and zero or negative draw nothing.
		if((width = (int)Math.round(this.fraction * bounds.width)) > 0)
		{
			if(width > bounds.width) { width = bounds.width; }
			g.fill3DRect(0, 0, width, bounds.height, true);
		}
	}

}
