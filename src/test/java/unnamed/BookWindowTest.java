/*
 * Drives one replayed instrument's book window the way a user would. openBookWindow writes a small
 * feed file into a temp folder, replays it on its own thread until the last quote time, and then
 * opens the book window by clicking the instrument's title. The engine, table and toolbar are kept
 * in static fields that every test shares, so state a test changes stays in place for the later
 * tests: one-click trading, saved dialog settings and the accumulation mode. Tests act through
 * dispatched mouse events and button clicks on the event thread, and waitFor polls for results
 * that arrive asynchronously. closeBookWindowThenReplay closes the window, finishes the feed and
 * puts the install folder and settings back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The book window (J10-J16) on a replayed instrument: ReplayBookMap + ReplayFeed read a small
 * feed file, the instrument's title opens the window, and the tests act on it as a user does.
 */
public class BookWindowTest {

	/**
	 * Every feed line is stamped from this base; the last quote is at T0 + 19900 (k = 199, 100 ×
	 * 199), which is the time the set-up waits for.
	 */
	static final long T0 = 1700000000000L;
	static Path home;
	/**
	 * Kept so the teardown can restore the install folder after openBookWindow points it into the
	 * temp directory.
	 */
	static String installDir = AppConfig.installDir;
	static ReplayFeed feed;
	static ReplayBookMap mainFrame;
	static TradeEngine engine;
	static OrderBookTable table;
	static ChartToolBar toolBar;
	/**
	 * Installed as the current focus manager before any window exists, so key dispatchers added to
	 * the current manager afterwards can be listed in the teardown.
	 */
	static KeyFocus keyFocus = new KeyFocus();

	/** Lists the key dispatchers that the windows register. */
	static class KeyFocus extends DefaultKeyboardFocusManager {
		List<KeyEventDispatcher> dispatchers() {
			// getKeyEventDispatchers can return null when none are registered; the empty list lets
			// the teardown stream over it either way.
			return getKeyEventDispatchers() == null ? List.of() : getKeyEventDispatchers();
		}
	}

	@BeforeAll
	static void openBookWindow() throws Exception {
		KeyboardFocusManager.setCurrentKeyboardFocusManager(keyFocus);
		home = Files.createTempDirectory("bookwindow");
		// Settings.load runs after this, so settings are read from and written to the temp folder
		// and never the real install.
		AppConfig.installDir = home.resolve("bin").toString();
		Settings.load();
		// 20 s of ESZ6: ten levels a side around 4000.00 (tick 0.25), quotes and trades every
		// 100 ms, then one far line that keeps the replay running.
		File file = home.resolve("feed_test.txt").toFile();
		try (PrintWriter out = new PrintWriter(file)) {
			out.println("c," + T0 + ",1,GLOBEX,ESZ6,FUT,0.25,50");
			for (int i = 0; i < 10; i++) {
				// Level i has a bid at 4000.00 - 0.25i with size 10 + 5i and an ask at 4000.25 +
				// 0.25i with size 12 + 4i; level 9, for example, is a bid of 3997.75 × 55 and an
				// ask of 4002.50 × 48.
				out.println("d," + T0 + ",1," + i + ",0,1," + (4000.00 - 0.25 * i) + "," + (10 + 5 * i));
				out.println("d," + T0 + ",1," + i + ",0,0," + (4000.25 + 0.25 * i) + "," + (12 + 4 * i));
			}
			for (int k = 0; k < 200; k++) {
				long t = T0 + 100L * k;
				// k cycles the quote sizes (bid 10..16, ask 12..16), moves one depth level per
				// step (k = 13 sets level 3, 3999.25, to size 18), and alternates trades between
				// 4000.0 and 4000.25 with sizes 1 to 4.
				out.println("q," + t + ",1,4000.0," + (10 + k % 7) + ",4000.25," + (12 + k % 5));
				out.println("d," + t + ",1," + (k % 10) + ",1,1," + (4000.00 - 0.25 * (k % 10)) + "," + (5 + k % 40));
				out.println("t," + t + ",1,0," + (k % 2 == 0 ? "4000.0" : "4000.25") + "," + (1 + k % 4));
			}
			out.println("b," + (T0 + 3600000L) + ",1,4000.0,10");
		}
		feed = new ReplayFeed();
		SwingUtilities.invokeAndWait(() -> mainFrame = new ReplayBookMap(feed));
		feed.filePath = file.getPath();
		// The speed is set before the replay thread starts and goes back to 1 once the last quote
		// time is reached, so the far line that follows is replayed at speed 1.
		feed.speed = 16;
		new Thread(new ReplayRunnable(feed)).start();
		waitFor(() -> feed.getTimestamp() >= T0 + 19900L, "replay of the feed file");
		feed.speed = 1;
		// Id 1 is the instrument id given on the "c" line.
		engine = feed.instruments.get(1);
		// J10: the instrument's title in the main window opens its book window.
		SwingUtilities.invokeAndWait(() -> mainFrame.instruments.get("ESZ6").titleLabel.doClick());
		// The click only starts the opening, so the test waits until the frame exists and is on
		// screen.
		waitFor(() -> engine.getFrame() != null && engine.getFrame().isShowing(), "book window");
		table = (OrderBookTable) engine.strategy;
		toolBar = engine.toolBar;
		// Tests read the book's rows and tallies, which need the first load to have finished.
		waitFor(() -> !table.isLoading(), "first load");
	}

	@AfterAll
	static void closeBookWindowThenReplay() throws Exception {
		// J17: closing the book window stops it and detaches it from the instrument.
		JFrame frame = (JFrame) engine.getFrame();
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		// The empty task runs after any events the close handler queued, so the checks below see
		// their effects.
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(frame.isDisplayable());
		assertEquals(null, engine.strategy);
		// the window's own key dispatchers and its dialogs' go with it
		assertTrue(keyFocus.dispatchers().stream().noneMatch(
				d -> d instanceof ShortcutKeyDispatcher || d instanceof EscapeKeyDispatcher), keyFocus.dispatchers().toString());
		feed.fini();
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		AppConfig.installDir = installDir;
		Settings.load();
		// Restores the static flag to its starting value, because the accumulation test leaves it
		// false.
		BookmapBuilder.sessionAccumulated = true;
	}

	@Test
	void windowShowsHeatMapAndBidAskLines() throws Exception {
		BufferedImage image = paint(table);
		Set<Integer> colors = new HashSet<Integer>();
		boolean bid = false, ask = false;
		for (int x = 0; x < table.getBookColumnWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++) {
				// The alpha byte is masked off so pixels compare with the Palette colours by RGB
				// alone; only the book column, x below getBookColumnWidth, is scanned.
				int rgb = image.getRGB(x, y) & 0xffffff;
				colors.add(rgb);
				bid |= rgb == (Palette.blue.getRGB() & 0xffffff);
				ask |= rgb == (Palette.green.getRGB() & 0xffffff);
			}
		// More than 10 distinct colours shows shaded heat-map cells rather than a flat background.
		assertTrue(colors.size() > 10, "heat map has shades: " + colors.size());
		assertTrue(bid && ask, "bid and ask lines drawn");
	}

	@Test
	void leftClickBuysAtThePriceAndTheFillMovesThePosition() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The checkbox toggles, so this turns one-click trading on only if no earlier step
			// turned it on; the assert that follows checks the result.
			table.detailDialog.oneClickBox.doClick();
		});
		assertTrue(table.isChartTrading());
		// Toggling starts a reload; the test waits for it so the row lookup below works on the
		// current book.
		waitFor(() -> !table.isLoading(), "end of a reload");
		// One tick above the ask: the buy fills at once at the ask.
		int row = table.book.centerIndex - (int) Math.round(4000.50 / table.book.tickSize);
		Rectangle cell = table.getCellRect(row, 0, true);
		// x is halfway between the current bar and the right edge of the book column.
		int x = table.getCurrentBarX() + (table.getBookColumnWidth() - table.getCurrentBarX()) / 2;
		SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, cell.y + cell.height / 2, 1, false,
				MouseEvent.BUTTON1)));
		// Reads the first order in ordersById, which is only this click's order if no other test
		// has placed one on the shared engine.
		SubmittedOrder order = (SubmittedOrder) engine.ordersById.values().iterator().next();
		assertEquals("BUY", order.action);
		assertEquals(4000.50, order.price, 1e-9);
		waitFor(() -> toolBar.positionPanel.values[PositionColumn.POSITION.ordinal()].equals("1"), "position 1");
	}

	@Test
	void settingsSavedByTheDialogAreReadByANewDialog() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ViewConfigDialog dialog = table.detailDialog;
			// The checkbox is flipped and saved, then a new dialog built for the same table must
			// read the flipped value; all of it runs in one event-thread task.
			boolean queue = dialog.isOrdersQueueSelected();
			dialog.ordersQueueBox.doClick();
			button(dialog, null, "Save").doClick();
			ViewConfigDialog other = new ViewConfigDialog((JFrame) engine.getFrame(), table);
			assertEquals(!queue, other.isOrdersQueueSelected());
			other.dispose();
		});
	}

	@Test
	void rightPressOnTheToolBarOpensItsMenu() throws Exception {
		// A right press with the popup-trigger flag set, near the toolbar's top left corner.
		SwingUtilities.invokeAndWait(() -> toolBar.dispatchEvent(new MouseEvent(toolBar, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		AbstractButton item = button(null, null, "Find main window");
		assertTrue(item != null && item.isShowing());
		// Hides the popup by hiding the menu item's parent, so it does not linger over later
		// tests.
		SwingUtilities.invokeAndWait(() -> item.getParent().setVisible(false));
	}

	@Test
	void zoomChangesTheVisibleTimeSpan() throws Exception {
		long before = table.book.getSpan();
		SwingUtilities.invokeAndWait(() -> button(toolBar, "ZOOMIN", null).doClick());
		assertTrue(table.book.getSpan() < before, before + " -> " + table.book.getSpan());
	}

	@Test
	void accumulationChoiceChangesTheColumnAndSurvivesARestart() throws Exception {
		// Row for 4000.00 is centerIndex - 16000 (4000.00 / 0.25); column 3 is read through its
		// renderer and the press lands 5 pixels inside the table's right edge.
		int row = table.book.centerIndex - (int) Math.round(4000.00 / table.book.tickSize);
		int x = table.getWidth() - 5;
		Rectangle cell = table.getCellRect(row, 3, true);
		SwingUtilities.invokeAndWait(() -> {
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, x, cell.y + 1, 1, true, MouseEvent.BUTTON3));
			button(null, null, "Trades counter").doClick();
			button(null, null, "Chart range accumulated").doClick();
			TallyCell column = (TallyCell) table.prepareRenderer(null, row, 3);
			// The renderer's bid plus ask must equal the trade count at the row; at 4000.00 only
			// even k trade, with sizes 1 or 3, so volume exceeds count and the next assert tells
			// the two tallies apart.
			assertEquals(table.book.tradeCountTally.counts[row], column.bidValue + column.askValue);
			assertNotEquals(table.book.tradeVolumeTally.counts[row], table.book.tradeCountTally.counts[row]);
		});
		// Restart: settings written to and read back from the file, static state as at start.
		Settings.save();
		Settings.load();
		BookmapBuilder.sessionAccumulated = true;
		SwingUtilities.invokeAndWait(() -> assertEquals(1, new AccumulationMenu(table).getMode()));
		assertFalse(BookmapBuilder.sessionAccumulated);
	}

	@Test
	void captureWritesAnImageFileAndSaysWhere() throws Exception {
		// invokeLater leaves this thread free to poll for the notice while the click's handler is
		// still running.
		SwingUtilities.invokeLater(() -> button(toolBar, "CAPTURE", null).doClick());
		waitFor(() -> notice() != null, "screenshot notice");
		JDialog notice = notice();
		File folder = home.resolve("Screenshots").toFile();
		File[] images = folder.listFiles();
		assertNotNull(images);
		// Expects one subfolder of Screenshots holding exactly one image file with some bytes in
		// it.
		assertTrue(images.length > 0 && images[0].isDirectory() && images[0].listFiles().length == 1);
		assertTrue(images[0].listFiles()[0].length() > 0);
		// The notice's message is an Object array; its first element's text must name the folder
		// the image went to.
		String text = String.valueOf(((Object[]) ((JOptionPane) notice.getContentPane().getComponent(0)).getMessage())[0]);
		assertTrue(text.contains(images[0].getPath()), text);
		SwingUtilities.invokeAndWait(notice::dispose);
	}

	static JDialog notice() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
				return (JDialog) w;
		return null;
	}

	static BufferedImage paint(Component c) throws Exception {
		// Painting into an RGB image on the event thread gives pixels the heat-map test can read
		// back.
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> c.paint(image.getGraphics()));
		return image;
	}

	/** The button with this action command or text, in the container or (null) any window. */
	static AbstractButton button(Container root, String command, String text) {
		// With no root, every window is searched in turn, hidden ones included, and the first
		// match wins.
		if (root == null) {
			for (Window w : Window.getWindows()) {
				AbstractButton b = button(w, command, text);
				if (b != null)
					return b;
			}
			return null;
		}
		for (Component c : root.getComponents()) {
			// The search is depth-first; a non-null command is matched against action commands and
			// the text is ignored, otherwise the text is matched.
			if (c instanceof AbstractButton && (command != null ? command.equals(((AbstractButton) c).getActionCommand())
					: text.equals(((AbstractButton) c).getText())))
				return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = button((Container) c, command, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	static void waitFor(BooleanSupplier condition, String what) throws Exception {
		// Polls every 50 ms for up to 10 s, then fails with the description of what was awaited.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(50);
		}
	}
}
