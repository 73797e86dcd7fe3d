/*
 * Shows a grey image that Dialogs.renderImage rebuilds from the pixels array whenever the
 * component size differs from the current image, and paints only the clipped area. paintSlots
 * redraws a range of pixel slots as full-height vertical grey bands on a given image.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public final class ImagePanel extends JComponent
{
    private boolean dirty = false;
    public BufferedImage image;
    public int padding = 0;
    byte[] pixels = null;
    int lastSlot = 0;

    ImagePanel()
    {
        super();
    }


    ImagePanel(int length)
    {
        super();
        // An 8x8 placeholder; the first paint at any other size replaces it.
        image = new java.awt.image.BufferedImage(8, 8 , BufferedImage.TYPE_BYTE_GRAY);
        pixels = new byte[length];
        setOpaque(true);
    }

    @Override
    public final void paintComponent(Graphics g)
    {
        Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
        if (r.width > 0 && r.height > 0)
        {
            // Rebuilt only on a size change, so at the same size edits to pixels show only after
            // paintSlots or a resize.
            if (r.width != image.getWidth() || r.height != image.getHeight())
            {
                image = Dialogs.renderImage(
                        pixels, r.width, r.height, pixels.length);
            }

            Rectangle clip = g.getClipBounds();
            // Source and destination rectangles are both the clip, so the image is copied 1:1
            // without scaling.
            g.drawImage(image, clip.x, clip.y, clip.x + clip.width, clip.y + clip.height, clip.x, clip.y, clip.x + clip.width, clip.y + clip.height, null);
        }
    }

    /**
     * Redraws slots from to to (inclusive) of an image built from pixels: slot i fills the columns
     * i * W / n up to (i + 1) * W / n, at full height, with grey pixels[i].
     */
    static void paintSlots(BufferedImage image, byte[] pixels, int from, int to)
    {
        int w = image.getWidth();
        int n = pixels.length;
        for (int i = Math.max(0, from); i <= to && i < n; i++)
        {
            // long arithmetic keeps i * w from overflowing int. Example: w 100, n 3 gives slot 1
            // the columns 33 to 65.
            int x0 = (int) ((long) i * w / n);
            int x1 = (int) ((long) (i + 1) * w / n);
            // & 0xff turns the signed byte into 0..255, so -1 becomes 255, white.
            int grey = pixels[i] & 0xff;
            int rgb = (grey << 16) | (grey << 8) | grey;
            for (int x = x0; x < x1 && x < w; x++)
            {
                for (int y = 0; y < image.getHeight(); y++)
                {
                    image.setRGB(x, y, rgb);
                }
            }
        }
    }
}
