package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Simulated trading through the base controller's order callbacks: the random feed's order clicks
 * go to OrderManager, which fills, cancels and triggers them against the engine's book.
 */
class OrderModelTest {

    RandomController feed;
    RandomBookMap frame;
    TradeEngine te;

    @BeforeEach
    void setUp() throws Exception {
        feed = new RandomController();
        SwingUtilities.invokeAndWait(() -> frame = new RandomBookMap(feed));
        // what the generator's sink does for a new symbol: one book level is 0.01
        feed.recordValue("RND", 0.01, 1.0);
        te = feed.findInstrument("RND");
        quote(10000, 10002);
    }

    @AfterEach
    void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Prices in hundredths, as the generator sends them. */
    private void quote(int bid, int ask) {
        feed.recordLevel("RND", 0, true, bid, 5);
        feed.recordLevel("RND", 0, false, ask, 5);
    }

    private void trade(int price) {
        feed.recordLevel("RND", 2, true, price, 1);
    }

    /** What OrderClickListener sends: -1 buy, 1 sell, 0 cancel; a stop makes it a stop-limit. */
    private SubmittedOrder click(int action, double price, double stop, int quantity) {
        OrderClick r = new OrderClick();
        r.instrumentId = te.id;
        r.action = action;
        r.limitPrice = price;
        r.stopPrice = stop;
        r.quantity = quantity;
        feed.onOrderClick(r);
        return action == 0 ? null : (SubmittedOrder) te.ordersById.get(feed.orderIds.nextId - 1);
    }

    @Test
    void limitOrderFillsWhenTheBookCrossesItAndPositionAndPnlFollow() {
        SubmittedOrder buy = click(-1, 100.00, Double.NaN, 2);
        assertTrue(buy.isActive());
        assertEquals(2, te.buildSnapshot().buySize);
        assertEquals(0, te.getNetPosition());

        quote(9999, 10000);
        assertEquals("Filled", buy.orderStatus);
        assertEquals(2, te.getNetPosition());
        quote(10100, 10101);
        PositionSnapshot s = te.buildSnapshot();
        assertEquals(2, s.position);
        assertEquals(0, s.buySize);
        assertEquals(2.0, s.pnl, 1e-9);

        // the close-position button sells the 2 at the bid, which fills at once
        feed.closePositions("RND");
        assertEquals(0, te.getNetPosition());
        assertEquals(2.0, te.buildSnapshot().pnl, 1e-9);
    }

    @Test
    void cancelRemovesTheOrder() {
        SubmittedOrder sell = click(1, 100.10, Double.NaN, 1);
        SubmittedOrder buy = click(-1, 99.90, Double.NaN, 1);
        click(0, 100.10, Double.NaN, 1);
        assertEquals("Cancelled", sell.orderStatus);
        assertTrue(buy.isActive());
        assertEquals(0, te.buildSnapshot().sellSize);

        // the cancel-orders button cancels the rest, by the orders' own ids
        feed.cancelOrders("RND");
        assertFalse(buy.isActive());
        assertEquals(0, te.buildSnapshot().buySize);

        quote(9980, 10020);
        quote(10010, 10011);
        assertEquals(0, te.getNetPosition());
    }

    @Test
    void stopLimitTriggersAtItsStop() {
        trade(10000);
        // shift-click buy: stop 100.05, limit three steps above it
        SubmittedOrder buy = click(-1, 100.08, 100.05, 1);
        assertEquals(100.05, buy.price, 1e-9);
        quote(10003, 10004);
        assertEquals(0, te.getNetPosition());

        trade(10005);
        assertEquals(100.08, buy.price, 1e-9);
        quote(10005, 10006);
        assertEquals("Filled", buy.orderStatus);
        assertEquals(1, te.getNetPosition());

        // a sell stop the last trade has already passed is cancelled at once and stays so
        SubmittedOrder sell = click(1, 100.07, 100.10, 1);
        assertEquals("Cancelled", sell.orderStatus);
        trade(10000);
        quote(10000, 10001);
        assertEquals("Cancelled", sell.orderStatus);
        assertEquals(1, te.getNetPosition());

        // a buy stop cancelled before its stop is reached is not armed when a trade passes it
        SubmittedOrder late = click(-1, 100.13, 100.10, 1);
        click(0, 100.10, Double.NaN, 1);
        assertEquals("Cancelled", late.orderStatus);
        trade(10010);
        quote(10010, 10011);
        assertEquals(100.10, late.price, 1e-9);
        assertEquals("Cancelled", late.orderStatus);
        assertEquals(1, te.getNetPosition());
    }
}
