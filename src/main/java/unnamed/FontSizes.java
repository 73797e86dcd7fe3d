/*
 * Snaps a requested font size down to one of three steps, 14, 10 or 8, taken from the sizes of
 * preset plain fonts.
 */
package unnamed;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

public final class FontSizes {

    static private final Font largeFont = new Font(null, Font.PLAIN, 14);
    static private final Font mediumFont = new Font(null, Font.PLAIN, 10);
    static private final Font normalFont = new Font(null, Font.PLAIN, 12);
    static private final Font smallFont = new Font(null, Font.PLAIN, 8);
    static private final Map<Font, Font> derivedFonts = new HashMap<Font, Font>();

    /**
     * A size of 14 or more gives 14, and 10 to 13 gives 10. Anything smaller, including zero or
     * negative, gives 8; for example, 12 gives 10.
     */
    public static float pickFontSize(int size) {
        if (size >= largeFont.getSize()) {
            return largeFont.getSize();
        } else if (size >= mediumFont.getSize()) {
            return mediumFont.getSize();
        } else {
            return smallFont.getSize();
        }
    }
}
