/*
 * Fills its area with the palette background and, when it is at least 10 pixels tall, draws text
 * in the foreground colour at a font size chosen from the height.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

public final class TextPanel extends JComponent
{

    public String text = "0";



    @Override
    public final void paintComponent(Graphics g)
    {
        Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
        g.setColor(Palette.background);
        g.fillRect(0, 0, r.width, r.height);

        if (r.height >= 10)
        {
            g.setColor(Palette.foreground);
            g.setFont(g.getFont().deriveFont(FontSizes.pickFontSize(r.height)));
            ((Graphics2D) g).drawString(text, 0.1F * r.width, (float) (r.height * 0.5 + 5));
        }

    }



}
