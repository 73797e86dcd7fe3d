package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Draws a bar graph component.
 *
 */
public class DualBar extends JComponent
{
        /** Percentage fill for the left side of the bar. */
        double leftFraction = 0D;
        
        /** Color to fill the left side of the bar with.*/
        private Color leftColor = Palette.blue;
        
        /** Percentage fill for the right side of the bar. */
        double rightFraction = 0D;
        
        /** Color for the fill of the right side of the bar. */
        private Color rightColor = Palette.green;
        
        /** Whether or not the bar should be mirrored.
        * If false, the right fill will begin after the left fill ends,
        * If true, the right fill will start from the opposite side of the widget,
        * excluding any area from the left fill (if it exists). */
        boolean mirrored = false;

        @Override
        public void paintComponent(Graphics g)
        {
                Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
                g.setColor(Palette.black);
                g.fillRect(0, 0, bounds.width, bounds.height);
                // If the two fractions exceed 1 together, only the black background is drawn.
                if(this.leftFraction + this.rightFraction > 1D) { return; }

                int leftWidth = 0;
                if((leftWidth = (int)Math.round(this.leftFraction * bounds.width)) > 0)
                {
                        g.setColor(this.leftColor);
                        g.fill3DRect(0, 0, leftWidth, bounds.height, true);
                }
                int rightWidth = 0;
                if((rightWidth = (int)Math.round(this.rightFraction * bounds.width)) > 0)
                {
                        g.setColor(this.rightColor);
                        // Example: width 100, left 0.3, right 0.2. Left fills 0 to 30; right fills
                        // 30 to 50, or 80 to 100 when mirrored.
                        g.fill3DRect(this.mirrored ?
                                (bounds.width - rightWidth) : leftWidth,
                                0, rightWidth, bounds.height, true);
                }
        }
}
