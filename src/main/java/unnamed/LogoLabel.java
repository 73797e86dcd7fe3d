/*
 * Clickable logo label: loads a PNG from the classpath, makes its white pixels transparent, scales
 * it to 78 by 36 pixels and paints it itself; a click starts a thread that opens the product
 * website through WebsiteClickListener.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class LogoLabel extends JLabel {

    /** Logo image. */
    private Image logoImage = null;

    /**
     * Constructor.
     */
    LogoLabel() {
        try {
            this.setCursor(new Cursor(Cursor.HAND_CURSOR));
            this.setToolTipText("http://www.orderview.example/");

            final ImageIcon icon = new ImageIcon(this.getClass().getClassLoader().getResource("resources/icons/logo-pr-gray-cut.png"));
            final Image image = icon.getImage();
            // Pixels whose colour is white, whatever their alpha, get alpha 0, so the label
            // background shows through them.
            final ImageFilter filter = new WhiteTransparencyFilter(this);
            final ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
            this.logoImage = Toolkit.getDefaultToolkit().createImage(producer).getScaledInstance(78, 36, Image.SCALE_SMOOTH);

            // Matches the scaled image size, since the label has no text or icon that would size
            // it otherwise.
            this.setPreferredSize(new Dimension(78, 36));

            this.addMouseListener(new WebsiteClickListener(this));

        } catch (final Throwable t) {
            // Any failure is logged and leaves logoImage null, so paintComponent then draws only
            // the default label.
            Log.error("Label_Logo() construction error", t);
        }
    }

    /**
     * Draw component
     *
     * @param g Graphics object
     */
    @Override
    protected final void paintComponent(final Graphics g) {
        super.paintComponent(g);

        // Guards the failed-construction case where no image was built.
        if (this.logoImage != null) {
            g.drawImage(this.logoImage, 0, 0, null);
        }
    }
}
