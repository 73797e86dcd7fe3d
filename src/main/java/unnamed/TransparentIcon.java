/*
 * Icon wrapper that paints another icon at a set opacity using an SRC_ATOP alpha composite. Size
 * queries go straight to the wrapped icon. Image-related calls are forwarded only when that icon
 * is an ImageIcon, with 0 or null otherwise. getImage returns what the last paintIcon recorded, so
 * it is null until the first paint.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class TransparentIcon
    extends ImageIcon {

    private Icon icon;
    /**
     * Set on each paintIcon from the wrapped icon, or null when that icon is not an ImageIcon;
     * setImage does not change it.
     */
    private Image image;
    /**
     * Checked only at paint time: AlphaComposite.getInstance throws IllegalArgumentException
     * outside 0.0 to 1.0. For example, 0.25 draws the icon at a quarter of its opacity over an
     * opaque background.
     */
    private float alpha;

    public TransparentIcon(Icon icon, float alpha) {
        this.icon = icon;
        // setAlpha changes it later.
        this.alpha = alpha;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public final Image getImage() {
        return image;
    }

    @Override
    public final void setImage(Image image) {
        if (icon instanceof ImageIcon) {
            ((ImageIcon) icon).setImage(image);
        }
    }

    @Override
    public final int getImageLoadStatus() {
        if (icon instanceof ImageIcon) {
            return ((ImageIcon) icon).getImageLoadStatus();
        } else {
            // 0 matches none of the MediaTracker status flags.
            return 0;
        }
    }

    @Override
    public final ImageObserver getImageObserver() {
        if (icon instanceof ImageIcon) {
            return ((ImageIcon) icon).getImageObserver();
        } else {
            return null;
        }
    }

    @Override
    public final void setImageObserver(ImageObserver observer) {
        if (icon instanceof ImageIcon) {
            ((ImageIcon) icon).setImageObserver(observer);
        }
    }

    @Override
    public final void paintIcon(Component c, Graphics g, int x, int y) {
        if (icon instanceof ImageIcon) {
            image = ((ImageIcon) icon).getImage();
        } else {
            image = null;
        }

        // Paints through a copy of the graphics so the composite does not carry over to the
        // caller's context; the copy is disposed afterwards.
        Graphics2D g2 = (Graphics2D) g.create();
        AlphaComposite ac =
            AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha);

        g2.setComposite(ac);
        icon.paintIcon(c, g2, x, y);
        g2.dispose();
    }

    @Override
    public final int getIconWidth() {
        return icon.getIconWidth();
    }

    @Override
    public final int getIconHeight() {
        return icon.getIconHeight();
    }
}
