package unnamed;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Image filter making white pixels transparent.
 */
final class WhiteTransparencyFilter extends RGBImageFilter {

    /** Color, presumed to be transparent. */
    private int colorToRemove = Color.white.getRGB() | 0xFF000000;

    /**
     * @param logoLabel Logo label reference (not used)
     */
    WhiteTransparencyFilter(final LogoLabel logoLabel) {
    }

    /**
     * Filter implementation.
     *
     * @param x x coordinate (not used)
     * @param y y coordinate (not used)
     * @param rgb current pixel color
     * @return converted pixel color
     */
    @Override
    public final int filterRGB(final int x, final int y, final int rgb) {
        // Alpha is forced opaque on both sides, so a white pixel matches whatever its own alpha
        // is.
        if ((rgb | 0xFF000000) == this.colorToRemove) {
            // Clears alpha and keeps the color, e.g. 0xFFFFFFFF becomes 0x00FFFFFF, fully
            // transparent.
            return 0x00FFFFFF & rgb;
        } else {
            return rgb;
        }
    }
}
