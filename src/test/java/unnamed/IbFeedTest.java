/*
 * Tests IbBrokerFeed through its IbFrame as a user would. Each test gets a new feed and frame
 * built on the event thread, connects through the connect dialog with a typed host, and adds an
 * instrument through the subscribe dialog, then checks the book, order fills, recording across a
 * lost connection, or the dropping of an unknown symbol. Settings come from a temp folder prepared
 * once for the class. tearDown resets the static trading and recording flags, finishes the feed
 * and disposes every window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J20: the IB feed with the stand-in TWS, its frame built as MainFrameLaunchTask does for "realtime". */
class IbFeedTest {

    IbBrokerFeed feed;
    IbFrame frame;

    @BeforeAll
    static void privateUserFolder() throws Exception {
        // Settings are loaded from a fresh temp folder, so the host saved by the connect test is
        // written there.
        AppConfig.installDir = Files.createTempDirectory("ibfeed").resolve("run").toString();
        Settings.load();
        Settings.put("getting_started_shown", "1");
    }

    @BeforeEach
    void setUp() throws Exception {
        feed = new IbBrokerFeed();
        SwingUtilities.invokeAndWait(() -> frame = new IbFrame(feed));
    }

    @AfterEach
    void tearDown() throws Exception {
        // Two tests turn these static flags on; resetting them makes every later test start in
        // simulated trading with no recording.
        AppConfig.realTrading = false;
        AppConfig.recordFeed = false;
        feed.fini();
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    private static void waitFor(BooleanSupplier cond) throws Exception {
        // Up to 250 tries 20 ms apart, about 5 s; the final assert checks the condition once more,
        // so a late true still passes.
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++)
            Thread.sleep(20);
        assertTrue(cond.getAsBoolean());
    }

    private static Window showing(Class<?> type) throws Exception {
        // A one-element array lets the lambda hand back the window; if several match, the last one
        // found wins.
        Window[] found = new Window[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    found[0] = w;
            return found[0] != null;
        });
        return found[0];
    }

    private static JTextField firstField(Container c) {
        for (Component k : c.getComponents()) {
            // Depth-first: the first text field in component order is returned, which for the
            // connect dialog is where the host is typed.
            JTextField f = k instanceof JTextField ? (JTextField) k : k instanceof Container ? firstField((Container) k) : null;
            if (f != null)
                return f;
        }
        return null;
    }

    /** Connect (host typed in the dialog), then Add Instrument with an exchange and a symbol. */
    private void connectAndAdd(String symbol, String exchange) throws Exception {
        ConnectPanel top = (ConnectPanel) frame.topPanel;
        // invokeLater leaves the test thread free to find the dialog that the click opens.
        SwingUtilities.invokeLater(top.connectButton::doClick);
        ConnectDialog connect = (ConnectDialog) showing(ConnectDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            firstField(connect.getContentPane()).setText("127.0.0.1");
            connect.okButton.doClick();
        });
        // The add button is only waited on, because it becomes enabled once the connection is
        // made.
        waitFor(top.addInstrumentButton::isEnabled);
        SwingUtilities.invokeLater(top.addInstrumentButton::doClick);
        SubscribeDialog add = (SubscribeDialog) showing(SubscribeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            add.exchangeBox.setSelectedItem(exchange);
            add.symbolBox.setSelectedItem(symbol);
            add.okButton.doClick();
        });
    }

    private TradeEngine ready(String symbol, String exchange) throws Exception {
        connectAndAdd(symbol, exchange);
        // Ready means exactly one instrument exists and it reports isReady.
        waitFor(() -> feed.instruments.size() == 1 && feed.instruments.values().iterator().next().isReady());
        return feed.instruments.values().iterator().next();
    }

    private static OrderClick click(TradeEngine te, int side, int quantity, double price) {
        OrderClick r = new OrderClick();
        r.instrumentId = te.id;
        // In these tests side -1 with a price above the ask buys: 2 lots clicked one point over
        // the ask leave a net position of 2.
        r.action = side;
        r.quantity = quantity;
        r.limitPrice = price;
        return r;
    }

    private static int priced(java.util.List<?> levels) {
        // Levels with a NaN price are empty slots, so only priced levels are counted.
        return (int) levels.stream().filter(l -> !Double.isNaN(((BookLevel) l).price)).count();
    }

    @Test
    void connectAndAddInstrumentGiveAReadyBookWithDepthQuotesAndTrades() throws Exception {
        TradeEngine te = ready("ESZ3", "GLOBEX");
        assertEquals("127.0.0.1", Settings.get("tws_host"));
        waitFor(frame.instruments.get("ESZ3").titleLabel::isEnabled);
        SwingUtilities.invokeAndWait(frame.instruments.get("ESZ3").titleLabel::doClick);
        waitFor(() -> te.getFrame() != null && te.getFrame().isShowing());
        assertEquals(0.25, te.settings.tickSize);
        assertEquals(50, te.settings.multiplier);
        // 20 priced levels on each side are expected for this instrument.
        assertEquals(20, priced(te.bookLevels.bids));
        assertEquals(20, priced(te.bookLevels.asks));
        assertTrue(te.quote.bid < te.quote.ask);
        waitFor(() -> !Double.isNaN(te.quote.lastPrice));
    }

    @Test
    void liveRealOrderGoesToTwsAndComesBackFilledWithThePosition() throws Exception {
        AppConfig.realTrading = true;
        TradeEngine te = ready("NQZ3", "GLOBEX");
        feed.onOrderClick(click(te, -1, 2, te.quote.ask + 1.0));
        // With real trading on, the fill comes back through the feed, so the test waits for the
        // position, a single order and its "Filled" status together.
        waitFor(() -> te.getNetPosition() == 2 && te.ordersById.size() == 1
                && "Filled".equals(((SubmittedOrder) te.ordersById.values().iterator().next()).orderStatus));
    }

    @Test
    void simulatedOrderFillsLocallyAndCancelOrdersKeepsThePosition() throws Exception {
        TradeEngine te = ready("YMZ3", "ECBOT");
        feed.onOrderClick(click(te, -1, 1, te.quote.ask + 1.0));
        // The simulated buy above the ask fills at once, so the position is checked without
        // waiting.
        assertEquals(1, te.getNetPosition());
        // A buy 5 points under the bid does not fill and stays open; cancelOrders then cancels it
        // while the position stays at 1 and both orders remain in ordersById.
        feed.onOrderClick(click(te, -1, 1, te.quote.bid - 5.0));
        feed.cancelOrders("YMZ3");
        assertEquals(1, te.getNetPosition());
        assertEquals(2, te.ordersById.size());
        assertTrue(te.ordersById.values().stream().anyMatch(o -> "Cancelled".equals(((SubmittedOrder) o).orderStatus)));
    }

    @Test
    void recordingGoesOnAfterTheConnectionIsLostAndMadeAgain() throws Exception {
        AppConfig.recordFeed = true;
        ready("ESZ3", "GLOBEX");
        assertNotNull(feed.feedWriter);
        // The error is raised on another thread; the dialog it shows is closed, and then the
        // instruments must be gone and the writer null before adding the instrument again gives a
        // new writer.
        new Thread(() -> feed.onError(-1, 1100, "Connectivity lost")).start();
        Window lost = showing(JDialog.class);
        SwingUtilities.invokeAndWait(lost::dispose);
        waitFor(() -> feed.instruments.isEmpty() && feed.feedWriter == null);
        ready("ESZ3", "GLOBEX");
        assertNotNull(feed.feedWriter);
    }

    @Test
    void instrumentTwsDoesNotKnowIsDroppedWithAMessage() throws Exception {
        connectAndAdd("9-X", "GLOBEX");
        showing(JDialog.class);
        // The unknown symbol must be gone from the feed's instruments, its id set and the frame.
        assertTrue(feed.instruments.isEmpty());
        assertFalse(feed.instrumentIds.contains("9-X"));
        assertFalse(frame.instruments.containsKey("9-X"));
    }
}
