/*
 * Loads six order marker images from the class path at construction: cyan and magenta rings,
 * circles and triangles. The two circles are redrawn at 8x8 through scaleIcon, and the others keep
 * their file size. If a load fails, the error is logged and the fields not yet assigned stay null.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public final class OrderIcons {
	public BufferedImage cyanRing;
	public BufferedImage magentaRing;
	public BufferedImage cyanCircle;
	public BufferedImage magentaCircle;
	public BufferedImage cyanTriangle;
	public BufferedImage magentaTriangle;

	public OrderIcons() {
		try {
			this.cyanRing = ImageIO.read(getClass().getClassLoader()
					.getResource("resources/icons/orders/Ring Cyan 12x12.png"));
			this.magentaRing = ImageIO.read(getClass().getClassLoader()
					.getResource("resources/icons/orders/Ring Magenta 12x12.png"));
			// A missing resource gives a null URL, so ImageIO.read throws
			// IllegalArgumentException, which the catch below logs.
			this.cyanCircle = scaleIcon(ImageIO.read(getClass().getClassLoader()
					.getResource("resources/icons/orders/Circle Cyan2 12x12.png")), 8, 8);
			this.magentaCircle = scaleIcon(ImageIO.read(getClass().getClassLoader()
					.getResource("resources/icons/orders/Circle Magenta2 12x12.png")), 8, 8);
			this.cyanTriangle = ImageIO.read(getClass().getClassLoader()
					.getResource("resources/icons/orders/Triangle Cyan 12x12 V02.png"));
			this.magentaTriangle = ImageIO.read(getClass().getClassLoader()
					.getResource("resources/icons/orders/Triangle Magenta 12x12 V02.png"));
		} catch (Throwable ex) {
			Log.info("can't load orders icons", ex);
		}
	}

	// always scales to 8x8, the size arguments are not used
	private static BufferedImage scaleIcon(BufferedImage source, int newWidth, int newHeight) {
		// TYPE_INT_ARGB keeps the icon's transparency.
		Image scaledInstance = source.getScaledInstance(8, 8, Image.SCALE_SMOOTH);
		BufferedImage scaledImage = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		Graphics graphics = scaledImage.getGraphics();
		// Drawing copies the scaled Image into a BufferedImage, the type the fields hold.
		graphics.drawImage(scaledInstance, 0, 0, null);
		// Disposing frees the Graphics context once drawing is done.
		graphics.dispose();

		return scaledImage;
	}
}
