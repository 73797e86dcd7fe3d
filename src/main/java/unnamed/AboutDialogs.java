/*
 * Static helpers for the application's Swing dialogs: loading icons from the classpath, placing a
 * window on screen, and showing activation and about messages through JOptionPane. Each about
 * dialog joins fixed text with the activation status and product key from LicenseManager, and gets
 * its logo from loadIcon. The class keeps no changing state; the two option arrays are constants
 * read only by showActivationError. Every dialog is given a null parent, so JOptionPane uses its
 * default frame and centres the dialog on screen.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public final class AboutDialogs {

    /**
     * Each array holds a single padded label, so the option dialog shows exactly one button, and
     * the spaces make that button wider.
     */
    private static final Object[] exitOptions = {"   Exit   "};
    private static final Object[] cancelOptions = {"   Cancel   "};

    /**
     * The private constructor blocks instances, since every member is static.
     */
    private AboutDialogs() {
    }

    /**
     * The leading slash makes the path absolute from the classpath root, under resources/icons.
     */
    public static ImageIcon loadIcon(String pathInIcons) {
        return new ImageIcon(AboutDialogs.class.getResource("/resources/icons/" + pathInIcons));
    }

    /**
     * Centred horizontally, and placed at 45% of the spare height, so slightly above centre. A
     * 1080-high screen and a 400-high window give y = 680 * 0.45 = 306. A window larger than the
     * screen gets a negative offset.
     */
    public static void centerOnScreen(Window window) {
        Dimension windowSize = window.getSize();
        Dimension screenSize = window.getToolkit().getScreenSize();
        // Integer division on the width drops an odd pixel: a 1920-wide screen and an 801-wide
        // window give x = 1119 / 2 = 559.
        window.setLocation (
                (screenSize.width-windowSize.width)/2,
                (int)((screenSize.height-windowSize.height)*0.45)
        );
    }

    /**
     * A single button labelled Cancel when the properties are loaded, and Exit otherwise. The
     * dialog's return value is not used.
     */
    public static void showActivationError(Exception e, boolean propertiesLoaded) {
        // OK_CANCEL_OPTION is passed, but because a custom options array is supplied, that array
        // alone decides the buttons. A null exception message is joined into the text as the word
        // null.
        JOptionPane.showOptionDialog(
                null,
                "Check your internet connection or reinstall the app.\n"
                        + "Support email: info@vendor.example\n"
                        + "\n" + "Error details:\n"
                        + e.getMessage() + "\n"
                        + "\n",
                "Activation Problem - BookMap",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                propertiesLoaded ? cancelOptions : exitOptions,
                propertiesLoaded ? cancelOptions[0] : exitOptions[0]
        );
    }

    public static void showActivationComplete() {
        // PLAIN_MESSAGE shows the text with no message icon.
        JOptionPane.showMessageDialog(null,
                "Thank you! Your product key is approved. BookMap LIVE is ready to use.",
                "Activation Complete - BookMap", JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * The four about dialogs differ only in the product line. The version string is repeated in
     * each one and in getVersionNumber.
     */
    public static void showAboutTT() {
        // The activation status and product key are read on every call, so each opening shows the
        // license state at that moment.
        JOptionPane.showMessageDialog(
                null,
                "BookMap for TT X_TRADER - improve your trading decisions,\n"
                        + "learn to understand and interpret an order book.\n"
                        + "For more information, please visit:\n"
                        + "www.vendor.example" + "\n"
                        + "\n"
                        + "Version: " + "3.6.6" + "\n"
                        + "Activation Status: " + LicenseManager.getActivationStatus() + "\n"
                        + LicenseManager.getProductKey() + "\n"
                        + "\n",
                "About - BookMap",
                JOptionPane.INFORMATION_MESSAGE,
                loadIcon("frame-logo-release-trans.png")
        );
    }

    public static void showAboutCQG() {
        // This has the same layout and icon as showAboutTT. Only the product line in the first
        // line differs.
        JOptionPane.showMessageDialog(
                null,
                "BookMap for CQG Trader - improve your trading decisions,\n"
                        + "learn to understand and interpret an order book.\n"
                        + "For more information, please visit:\n"
                        + "www.vendor.example" + "\n"
                        + "\n"
                        + "Version: " + "3.6.6" + "\n"
                        + "Activation Status: " + LicenseManager.getActivationStatus() + "\n"
                        + LicenseManager.getProductKey() + "\n"
                        + "\n",
                "About - BookMap",
                JOptionPane.INFORMATION_MESSAGE,
                loadIcon("frame-logo-release-trans.png")
        );
    }

    public static void showAboutIB() {
        // Only the product line differs from the other about dialogs.
        JOptionPane.showMessageDialog(
                null,
                "BookMap for IB TWS - improve your trading decisions,\n"
                        + "learn to understand and interpret an order book.\n"
                        + "For more information, please visit:\n"
                        + "www.vendor.example" + "\n"
                        + "\n"
                        + "Version: " + "3.6.6" + "\n"
                        + "Activation Status: " + LicenseManager.getActivationStatus() + "\n"
                        + LicenseManager.getProductKey() + "\n"
                        + "\n",
                "About - BookMap",
                JOptionPane.INFORMATION_MESSAGE,
                loadIcon("frame-logo-release-trans.png")
        );
    }

    public static void showAboutNinja() {
        // Only the product line differs from the other about dialogs.
        JOptionPane.showMessageDialog(
                null,
                "BookMap for NinjaTrader - improve your trading decisions,\n"
                        + "learn to understand and interpret an order book.\n"
                        + "For more information, please visit:\n"
                        + "www.vendor.example" + "\n"
                        + "\n"
                        + "Version: " + "3.6.6" + "\n"
                        + "Activation Status: " + LicenseManager.getActivationStatus() + "\n"
                        + LicenseManager.getProductKey() + "\n"
                        + "\n",
                "About - BookMap",
                JOptionPane.INFORMATION_MESSAGE,
                loadIcon("frame-logo-release-trans.png")
        );
    }

    /**
     * Removes the dots, pads or cuts the result to three digits, and parses it. "3.6.6" gives 366.
     * "3.6" would give 360 and "3.6.10" would give 361.
     */
    public static int getVersionNumber() {
        // replaceAll takes a regular expression, so the dot is escaped. An unescaped dot would
        // match every character and leave an empty string, which the loop would then pad to "000",
        // giving 0.
        String digits = "3.6.6".replaceAll("\\.", "");
        while (digits.length() < 3) {
            digits = digits + "0";
        }
        // After the padding loop the length is at least three, so this substring cannot go out of
        // range.
        digits = digits.substring(0, 3);
        return Integer.parseInt(digits);
    }

    public static void showAboutReplay() {
        // The key is read once here only to choose the branch. The else branch reads it again for
        // display.
        String productKey = LicenseManager.getProductKey();
        // The message is built in steps because its ending depends on whether a key is present.
        String message = "BookMap Replay - improve your trading decisions,\n"
                + "learn to understand and interpret an order book.\n"
                + "For more information, please visit:\n"
                + "www.vendor.example" + "\n"
                + "\n"
                + "Version: " + "3.6.6" + "\n"
                + "Activation Status: ";
        // An empty product key shows the free-version line instead of the activation status and
        // key.
        if (productKey.isEmpty()) {
            message = message + "Free version [Replay]" + "\n"
                    + "\n";
        } else {
            message = message + LicenseManager.getActivationStatus() + "\n"
                    + LicenseManager.getProductKey() + "\n"
                    + "\n";
        }
        // This uses the same title and icon as the other about dialogs, with the message chosen
        // above.
        JOptionPane.showMessageDialog(
                null,
                message,
                "About - BookMap",
                JOptionPane.INFORMATION_MESSAGE,
                loadIcon("frame-logo-release-trans.png")
        );
    }
}
