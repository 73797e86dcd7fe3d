package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Small helpers shared by the windows and the feeds: message boxes, paths, orders at a price,
 * trade sides, images and screenshots.
 */
public final class Dialogs {
    private static final String TITLE = "BookMap";

    private Dialogs() {
    }

    public static void showMessage(final Component parent, final String text) {
        showMessage(parent, text, TITLE, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showMessage(final Component parent, final String text, final int type) {
        showMessage(parent, text, TITLE, type);
    }

    /**
     * Shows a message box (type as in JOptionPane). On the event thread it waits for the user;
     * from another thread it is queued there, so a feed thread never waits on a dialog.
     */
    public static void showMessage(final Component parent, final String text, final String title, final int type) {
        if (SwingUtilities.isEventDispatchThread()) {
            JOptionPane.showMessageDialog(parent, text, title, type);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(parent, text, title, type);
                }
            });
        }
    }

    /**
     * The folder of the jar or classes folder that holds the class, ending with a separator.
     */
    public static String getInstallDir(final Class c) {
        try {
            File file = new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (file.isFile()) {
                file = file.getParentFile();
            }
            return file.getAbsolutePath() + File.separator;
        } catch (Exception e) {
            return System.getProperty("user.dir") + File.separator;
        }
    }

    /**
     * The active orders at the price level (within half a tick of the price).
     */
    public static ArrayList findOrdersAt(final Map ordersById, final double price, final double tick) {
        final ArrayList list = new ArrayList();
        for (final Iterator it = ordersById.values().iterator(); it.hasNext(); ) {
            final SubmittedOrder order = (SubmittedOrder) it.next();
            if (order.isActive() && Math.abs(order.price - price) < tick / 2) {
                list.add(order);
            }
        }
        return list;
    }

    /** One active order at the price level, or null. */
    public static SubmittedOrder findOrderAt(final Map ordersById, final double price, final double tick) {
        final ArrayList list = findOrdersAt(ordersById, price, tick);
        return list.isEmpty() ? null : (SubmittedOrder) list.get(0);
    }

    /**
     * Classifies a trade from the top of book: at or above the ask it is a buy, at or below the
     * bid a sell, in between the nearer side (a sell when both are as near).
     */
    public static boolean isBuyerInitiated(final long time, final int bid, final int ask, final int price) {
        if (price >= ask) {
            return true;
        }
        if (price <= bid) {
            return false;
        }
        return ask - price < price - bid;
    }

    public static int priceBucket(final double price, final double step) {
        return (int) Math.round(price / step);
    }

    /** Logs the message as an error when the condition is false; the caller goes on. */
    public static void check(final boolean condition, final String message) {
        if (!condition) {
            Log.error(message);
        }
    }

    /** The text without surrounding blanks; an empty text is refused. */
    public static String sanitize(final String text) {
        final String s = text.trim();
        if (s.isEmpty()) {
            throw new IllegalArgumentException("empty input");
        }
        return s;
    }

    /** The contract multiplier used when a recorded instrument names none. */
    public static int defaultMultiplier(final String symbol) {
        return 1;
    }

    /** Gives every frame the program's icon. */
    public static void setupFrame(final JFrame frame) {
        final URL url = Dialogs.class.getResource("/resources/icons/frame-logo-release-trans.png");
        if (url != null) {
            final Image image = Toolkit.getDefaultToolkit().getImage(url);
            frame.setIconImage(image);
        }
    }

    /** Updates the replay frame's clock every period ms, starting after delay ms. */
    public static void scheduleUpdates(final ReplayBookMap frame, final int period, final int delay) {
        final Timer timer = new Timer(period, new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                frame.updateClock();
            }
        });
        timer.setInitialDelay(delay);
        timer.start();
    }

    /**
     * A w x h image of n time slots: slot i fills its share of the columns, at full height, with
     * the grey of its byte.
     */
    public static BufferedImage renderImage(final byte[] pixels, final int w, final int h, final int n) {
        final BufferedImage image = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        ImagePanel.paintSlots(image, pixels, 0, n - 1);
        return image;
    }

    /**
     * Captures the window that holds the component into Screenshots/&lt;name&gt;/ in the user
     * folder (or the given folder) and returns the file's path, or null when it failed.
     */
    public static String saveScreenshot(final JComponent component, final String dir, final String name) {
        final Window window = SwingUtilities.getWindowAncestor(component);
        final Rectangle bounds = (window != null) ? window.getBounds()
                : new Rectangle(component.getLocationOnScreen(), component.getSize());
        final File folder = new File((dir != null) ? new File(dir) : new File(AppConfig.getInstallDir(), "Screenshots"), fileName(name));
        return capture(bounds, new File(folder, fileName(name) + "_" + Log.timestamp() + ".png"));
    }

    /** Captures the screen area into Screenshots/ in the user folder (or the given folder). */
    public static void saveSnapshot(final Rectangle bounds, final String dir, final String title, final long time) {
        final File folder = (dir != null) ? new File(dir) : new File(AppConfig.getInstallDir(), "Screenshots");
        final String stamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(time));
        final String path = capture(bounds, new File(folder, fileName(title) + "_" + stamp + ".png"));
        if (path != null) {
            Log.info("screenshot saved in", path);
        }
    }

    private static String fileName(final String text) {
        return text.trim().replaceAll("[^A-Za-z0-9._-]+", "_");
    }

    private static String capture(final Rectangle bounds, final File file) {
        try {
            final BufferedImage image = new Robot().createScreenCapture(bounds);
            file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.error("screenshot not saved", file, e);
            return null;
        }
    }
}
