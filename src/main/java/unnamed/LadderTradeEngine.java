package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Rebalances ladder
 */
public final class LadderTradeEngine extends FixedRateTradeEngine
{
    // time of the first check
    private long firstCheckTime = 0;
    /**
     * upper part of the ladder
     */
    private final TreeMap bidOrders = new TreeMap(Collections.reverseOrder());
    /**
     * lower part of the ladder
     */
    private final TreeMap askOrders = new TreeMap();
    // rebalancing ladder mechanism
    private LadderListener ladderListener;
    /**
     * net position adjustment
     */
    private int netAdjustment = 0;

    /**
     * Keeps one order per book level per side. Bids sort descending and asks ascending, so
     * firstEntry is the order nearest the top of the book.
     */
    public LadderTradeEngine(LadderListener ladderListener, String symbol, int id, String exchange, String securityType)
    {
        super(symbol, id, exchange, securityType);
        this.ladderListener = ladderListener;
    }

    @Override
    protected final void adjustPosition(int adjustment)
    {
        // Accumulates signed fill shares; it limits new orders in rebalanceLadder.
        netAdjustment += adjustment;
    }

    /**
     * rebalances bottom and top of the ladder
     */
    @Override
    public final void onTimer()
    {
        // The clock starts on the first call; no rebalancing happens for the next 5000 ms.
        if(firstCheckTime == 0)
            firstCheckTime = System.currentTimeMillis();
        // start rebalancing five seconds after the first call
        if((System.currentTimeMillis() - firstCheckTime) < 5000)
            return;

        // best bid and ask are taken from the book
        Quote bid = book.getBestPrice(true);
        // Best bid goes to bid and best ask to ask; an empty side gives NaN with size 0.
        quote.bid = bid == null ? Double.NaN : book.toPrice(bid.level);
        quote.bidSize = bid == null ? 0 : bid.size;

        Quote ask = book.getBestPrice(false);
        quote.ask = ask == null ? Double.NaN : book.toPrice(ask.level);
        quote.askSize = ask == null ? 0 : ask.size;
        // do not start the ladder until orderbook is initialzied
        boolean initialized = isReady() && !Double.isNaN(quote.lastPrice);
        // Also needs a non-NaN last trade price from onTrade.
        if(!initialized)
            return;
        rebalanceLadder(true);
        rebalanceLadder(false);
    }

    /**
     * drops inactive orders and places or moves the order nearest to the
     * top of the book
     */
    private void rebalanceLadder(boolean rebalancingBid)
    {
        // remove cancelled order
        TreeMap orders = (rebalancingBid ? bidOrders : askOrders);
        // Inactive orders leave the ladder before the top is picked.
        Iterator it = orders.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            SubmittedOrder order = (SubmittedOrder) entry.getValue();
            if(!order.isActive())
                it.remove();
        }
        TreeMap ladder = rebalancingBid ? bidOrders : askOrders;
        int topOfBook = ladder.isEmpty()
                ? book.toLevel(rebalancingBid ? quote.bid : quote.ask)
                : book.toLevel(rebalancingBid ? quote.bid : quote.ask);

        // The target is two levels outside the top of book: a bid top at level 100 targets 98, an
        // ask top targets 102.
        int level = topOfBook + (rebalancingBid ? -1 : 1) * 2;
        double price = book.toPrice(level);

        if(ladder.isEmpty())
        {
            // A new one-lot order is placed only while net position is below 3 for bids or above
            // -3 for asks.
            if((rebalancingBid ? netAdjustment < 3 : netAdjustment > -3))
                ladderListener.placeOrder(name, rebalancingBid, price, 1);
        } else
        {
            // Only the order nearest the top is checked, and it is moved when its level differs
            // from the target.
            Map.Entry entry = ladder.firstEntry();
            SubmittedOrder topOrder = (SubmittedOrder) entry.getValue();
            int topOrderLevel = book.toLevel(topOrder.price);
            int topOrderBucket = (Integer) entry.getKey();

            if(topOrderLevel != topOrderBucket)
            {
            }
            // otherwise correct the price
            if(topOrderLevel != level)
                ladderListener.moveOrder(topOrder, price, 1);
        }
    }

    /**
     * updates order and saves it in the appropriate list
     *
     * @param order order
     */
    @Override
    public final void updateOrder(SubmittedOrder order, long time, double price, int quantity)
    {
        super.updateOrder(order, time, price, quantity);
        TreeMap ladder = order.isBuy() ? bidOrders : askOrders;
        // Keyed by the level of the updated price.
        ladder.put(book.toLevel(order.price), order);
    }

    @Override
    public final void submitOrder(SubmittedOrder order, long time)
    {
        super.submitOrder(order, time);
        TreeMap ladder = order.isBuy() ? bidOrders : askOrders;
        ladder.put(book.toLevel(order.price), order);
    }

    @Override
    public final void cancelOrder(SubmittedOrder order, long time)
    {
        super.cancelOrder(order, time);
        TreeMap ladder = order.isBuy() ? bidOrders : askOrders;
        // Removes the key at the level of the price the order carries.
        ladder.remove(book.toLevel(order.price));
    }
}
