/*
 * Panel with a preferred size of 507 by 338 pixels that paints a classpath JPEG at its top-left
 * corner.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel painting the chess background image
 *
 */
class ChessPanel extends JPanel {

    /**
     * Constructs chess panel
     */
    ChessPanel() {
        this.setPreferredSize(new Dimension(507, 338));
    }

    /* (non-Javadoc)
    * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
    */
    @Override
    public void paintComponent(final Graphics g) {
        // The image is loaded again on every repaint; ImageIcon waits for loading to finish, so
        // drawImage gets complete pixels and can pass a null observer.
        final Image image = new ImageIcon(ChessPanel.class.getClassLoader().getResource("resources/icons/chess.jpg")).getImage();
        g.drawImage(image, 0, 0, null);
    }
}
