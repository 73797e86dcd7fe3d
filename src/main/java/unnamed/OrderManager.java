/*
 * Simulates order matching against market data for orders kept in a map keyed by source id.
 * submitOrder registers this manager as the engine's quote listener, sizes the queue ahead of the
 * order, stores it, and may fill it at once. onQuoteChanged and onTradeChanged then scan the
 * stored orders for the given engine id, trigger stop-limits and fill limits. All results go out
 * through the OrderCallbacks given to the constructor. The lock guards the map, and the scans and
 * cancelOrder call the callbacks while holding it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * implements the QuoteListener interface
 */
public final class OrderManager implements QuoteListener
{
    /**
     * Raw map from the boxed source id to a SubmittedOrder; a second submit with the same id
     * replaces the first, which then gets no more checks. Nothing in this class removes entries.
     */
    private HashMap orders = new HashMap();
    private final Object lock = new Object();
    OrderCallbacks callbacks;
    
    OrderManager(OrderCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }
    
    /**
     * Fills the whole order quantity at once at the given price: it sends the fill, then a Filled
     * status that shows all shares filled, none visible, and that price as both average and last.
     * The order's own fields are not changed here.
     */
    private void fillOrder(SubmittedOrder order, double price)
    {
        Execution fill = new Execution();
        fill.price = price;
        fill.shares = order.quantity;
        fill.orderId = order.sourceId;
        fill.side = order.isBuy() ? "BOT" : "SLD";
        callbacks.onOrderFill(order.sourceId, order.book, fill);
        callbacks.reportStatus(order.sourceId, "Filled", order.quantity, 0, price, order.sourceId, price, 0, order.whyHeld);
    }
    
    @Override
    public final void onQuoteChanged(int id)
    {
        synchronized (lock)
        {
            Iterator iterator = orders.values().iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                SubmittedOrder order;
                if ((order = (SubmittedOrder) iterator.next()).book.id == id)
                {
                    // An untriggered stop-limit is skipped on quote changes; only trades in
                    // onTradeChanged can trigger it.
                    if (order.orderTypeCode.equals("STP LMT") && !order.stopTriggered)
                        continue;
                    if (order.isActive())
                    {
                        // A buy fills when the ask is at or below the limit, and a sell when the
                        // bid is at or above it; the 1e-06 tolerance absorbs floating-point error,
                        // so an ask of 100.0000005 against a limit of 100 still fills. The fill
                        // price is the limit, not the quote.
                        boolean rightBuyPrice = order.action.equals("BUY") &&
                                order.book.quote.ask <= order.price + 1e-06;
                        boolean rightSellPrice = order.action.equals("SELL") &&
                                order.book.quote.bid >= order.price - 1e-06;
                        if (rightBuyPrice || rightSellPrice)
                            fillOrder(order, order.price);
                    }
                }
            }
            while (true);
        }
    }
    
    @Override
    public final void onTradeChanged(int id)
    {
        synchronized (lock)
        {
            Iterator iterator = orders.values().iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                SubmittedOrder order;
                if ((order = (SubmittedOrder) iterator.next()).book.id == id)
                {
                    // A cancelled stop-limit is not triggered any more.
                    if (order.orderTypeCode.equals("STP LMT") && !order.stopTriggered && order.isActive())
                    {
                        //Triggers orders
                        order.stopTriggered = order.isBuy() && order.stopPrice <= order.book.quote.lastPrice
                        || !order.isBuy() && order.stopPrice >= order.book.quote.lastPrice;
                        if (order.stopTriggered)
                        {
                            // The same order object is reported twice: first with the stop still
                            // in price, then after the saved limit is restored, so listeners see
                            // the switch from stop to limit.
                            callbacks.onOrderUpdate(order.sourceId, order.book, order, null);
                            order.price = order.originalPrice;
                            callbacks.onOrderUpdate(order.sourceId, order.book, order, null);
                        }
                        // A stop-limit is never matched on the trade that checks its stop;
                        // matching starts with the next notification.
                        continue;
                    }
                    if (order.isActive())
                    {
                        // A trade strictly through the limit fills the order at the better of the
                        // limit and the last price; for example, a buy limit of 100 with a trade
                        // at 99.5 fills at 99.5.
                        boolean rightBuyPrice = order.action.equals("BUY") && order.book.quote.lastPrice < order.price - 1e-06;
                        boolean rightSellPrice = order.action.equals("SELL") && order.book.quote.lastPrice > order.price + 1e-06;
                        if (rightBuyPrice || rightSellPrice)
                            fillOrder(order, order.isBuy() ? Math.min(order.price, order.book.quote.lastPrice) :
                                    Math.max(order.price, order.book.quote.lastPrice));
                        else
                        {
                            // A trade at the limit is taken as using up queue ahead of the order:
                            // its size is subtracted, the rest is capped at the size now shown at
                            // that price, and the order fills once the count drops below zero. For
                            // example, remaining 10, a trade of 4 gives 6, a book size of 5 caps
                            // it to 5, and a next trade of 6 gives -1, which fills.
                            if (Math.abs(order.book.quote.lastPrice - order.price) < 1e-06)
                            {
                                // submitOrder never sizes a stop-limit, so a triggered one still
                                // has its default remainingQuantity of 0, and its first trade at
                                // the limit with any positive size fills it.
                                order.remainingQuantity = order.remainingQuantity - order.book.quote.lastSize;
                                int sizeAtPrice;
                                if ((sizeAtPrice = order.book.getSizeAtPrice(order.isBuy(), order.price)) <
                                        order.remainingQuantity)
                                    order.remainingQuantity = sizeAtPrice;
                                if (order.remainingQuantity < 0)
                                    fillOrder(order, order.price);
                            }
                        }
                    }
                }
            }
            while (true);
        }
    }
    
    public final void cancelOrder(int sourceId)
    {
        synchronized (lock)
        {
            SubmittedOrder order;
            // An unknown id is only logged, and no status is reported.
            if ((order = (SubmittedOrder) orders.get(sourceId)) == null)
            {
                Log.info("cancelOrder(): no such order id: " + sourceId);
                return;
            }
            // Only visibleQuantity changes here; the Cancelled state reaches the outside through
            // the callback.
            order.visibleQuantity = 0;
            callbacks.reportStatus(sourceId, "Cancelled", order.filledQuantity, order.visibleQuantity,
                    order.averagePrice, sourceId, order.lastFillPrice, 0, order.whyHeld);
        }
    }
    
    public final void submitOrder(int sourceId, TradeEngine book, SubmittedOrder order)
    {
        // Registers this manager as the engine's quote listener on every submit.
        book.setQuoteListener(this);
        order.sourceId = sourceId;
        order.book = book;
        // A market order gets the current ask for a buy or the current bid for a sell as its
        // price, so the immediate check below fills it at that quote.
        if (order.orderTypeCode.equals("MKT"))
            order.price = order.isBuy() ? book.quote.ask : book.quote.bid;
        if (!order.orderTypeCode.equals("STP LMT"))
        {
            // The size resting at the order's price is the queue the order is taken to stand
            // behind in onTradeChanged.
            order.initialQuantity = book.getSizeAtPrice(order.isBuy(), order.price);
            order.remainingQuantity = order.initialQuantity;
        }
        synchronized (lock)
        {
            // The order goes into the map before the stop check, so that cancelOrder can find it.
            orders.put(sourceId, order);
        }
        if (order.orderTypeCode.equals("STP LMT"))
        {
            order.stopTriggered = false;
            boolean wasTriggered;
            if (order.isBuy())
                wasTriggered = order.stopPrice <= book.quote.lastPrice;
            else
                wasTriggered = order.stopPrice >= book.quote.lastPrice;
            
            // A stop already crossed by the last trade is cancelled at submission. The engine gets
            // the order first, so that the cancel finds it; marking it triggered keeps later trades
            // from re-arming it.
            if (wasTriggered)
            {
                callbacks.onOrderUpdate(sourceId, book, order, null);
                order.stopTriggered = true;
                cancelOrder(sourceId);
                return;
            }
            else
            {
                // The limit waits in originalPrice while price holds the stop, until
                // onTradeChanged sees a trade that crosses it.
                order.originalPrice = order.price;
                order.price = order.stopPrice;
            }
        }
        callbacks.onOrderUpdate(sourceId, book, order, null);
        // The Submitted status shows the full quantity as visible, nothing filled, and NaN for
        // both prices.
        callbacks.reportStatus(sourceId, "Submitted", 0, order.quantity, Double.NaN, sourceId, Double.NaN, 0,
                "whyHeld");
        if (!order.orderTypeCode.equals("STP LMT"))
        {
            if (order.isActive())
            {
                // Unlike the scans, this check has no tolerance, and the fill goes at the quote
                // rather than the limit; for example, a buy limit of 101 with an ask of 100.5
                // fills at 100.5.
                boolean rightBuyPrice = order.action.equals("BUY") && order.book.quote.ask <= order.price;
                boolean rightSellPrice = order.action.equals("SELL") && order.book.quote.bid >= order.price;
                if (rightBuyPrice)
                {
                    fillOrder(order, order.book.quote.ask);
                    return;
                }
                if (rightSellPrice)
                    fillOrder(order, order.book.quote.bid);
            }
        }
    }
    
}
