package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import javax.swing.JFrame;

/**
 * Per-instrument engine that holds the book levels, orders by id, fills and position. The order
 * map and book updates are guarded by lock.
 */
public class TradeEngine extends Instrument implements ErrorListener
{
    public PositionSnapshot snapshotOverride = null;

    public final JFrame getFrame()
    {
        return frame;
    }

    public final void setFrame(JFrame value)
    {
        frame = value;
        // A null frame is stored without a window listener; each non-null frame gets its own
        // MainWindowListener.
        if(frame == null)
            return;
        frame.addWindowListener(new MainWindowListener(this));
    }

    private boolean warmedUp = false;
    private long firstQuoteTime = 0;
    private QuoteListener quoteListener = null;

    private EngineErrorListener errorListener = null;
    private ReadyListener readyListener = null;

    public int errorCount = 0;
    public int updateCount = 0;
    private int tickCount = 0;
    public double priceScale = 1;
    /**
     * panel showing position, order sizes, volume and pnl
     */
    public ChartToolBar toolBar = null;
    private JFrame frame = null;
    public boolean active = false;

    /**
     * best bid, ask prices and sizes
     */
    public MarketBar quote = new MarketBar();
    /**
     * instrument id
     */
    public int id = -1;
    /**
     * instrument-specific settings
     */
    public BookUtils settings = null;
    /**
     * order strategy
     */
    public CompositeListener strategy;
    /**
     * name of the trade engine
     */
    public String name;
    /**
     * order book data
     */
    public PairedSlotBuffer bookLevels = new PairedSlotBuffer(20);
    /**
     * order book data synchronization lock
     */
    private Object lock = new Object();
    /**
     * registered orders, looked up by order id
     */
    private OrderRegistry registry = new OrderRegistry();
    /**
     * orders by id
     */
    public HashMap ordersById = new HashMap();
    /**
     * position adjustment added to the order fills
     */
    public PriceAdjustment adjustment = null;
    /**
     * hash of fills missed because of delayed order
     */
    public HashMap pendingFills = new HashMap();
    DecimalFormat priceFormat = new DecimalFormat();
    private Timer timer = new Timer();
    /**
     * order book
     */
    BookmapBuilder book = null;

    /**
     * sets order strategy
     *
     * @param value strategy
     */
    public final void setStrategy(CompositeListener value)
    {
        strategy = value;
        if(strategy == null)
            return;
        // Hands the strategy the registry's order list instance, so orders added to it later reach
        // the strategy.
        strategy.dataChanged(registry.orderList);
    }

    @Override
    public final void onError(Throwable ex)
    {
        if(errorListener != null)
            errorListener.handleError(name, ex);
    }

    /**
     * stops the position refresh timer
     */
    public final void stopTimer()
    {
        // A cancelled java.util.Timer cannot be rescheduled, so startTimer creates a new one.
        timer.cancel();
    }

    /**
     * starts the position refresh timer
     */
    public final void startTimer()
    {
        // Call stopTimer first; otherwise the earlier Timer keeps firing alongside this one.
        timer = new Timer();
        // First refresh after 100 ms, then every 200 ms.
        timer.schedule(new PnlRefreshTask(this), 100, 200);
    }

    public TradeEngine(String symbol, int id, String exchange, String securityType, String name)
    {
        new EngineState();
        this.localSymbol = symbol;
        this.id = id;
        this.securityType = securityType;
        this.exchange = exchange;

        // IDEALPRO symbols such as "EUR.USD" become symbol "EUR", currency "USD" and type CASH.
        if(exchange.equals("IDEALPRO") && symbol.contains("."))
        {
            String[] parts = symbol.split("\\.");
            this.symbol = parts[0];
            this.securityType = "CASH";
            this.currency = parts[1];
        }

        // Tested against the type as passed in, not the CASH override above.
        if(securityType.equals("STK"))
        {
            this.symbol = symbol;
            this.currency = "USD";
        }
        this.name = name;
        // One to five fraction digits with no grouping: 2 prints "2.0" and 1234.56789 prints
        // "1234.56789".
        priceFormat.setMinimumFractionDigits(1);
        priceFormat.setMaximumFractionDigits(5);
        priceFormat.setGroupingUsed(false);
    }

    /**
     * starts individual book for an instrument.
     */
    public final void startBook()
    {
        book = new BookmapBuilder(settings.tickSize);
    }

    /**
     * adds an open order to order registry
     *
     * @param order submitted order
     */
    public void submitOrder(SubmittedOrder order, long time)
    {
        // A known id is a modification. The stored SubmittedOrder stays in the map and takes the new
        // state, status, price and quantity.
        if(ordersById.containsKey(order.sourceId))
        {

            SubmittedOrder oldOrder = (SubmittedOrder) ordersById.get(order.sourceId);
            oldOrder.orderState = order.orderState;
            oldOrder.status = order.status;

            updateOrder(oldOrder, time, order.price, order.quantity);

            Order registered;
            if((registered = registry.find(order.sourceId)) != null)
            {

                // Re-enables a registry entry that deactivateOrder may have disabled.
                registered.enabled = true;
                if(strategy != null)
                {
                    strategy.refresh();
                }
            }
            return;
        }

        // buildSnapshot iterates this map and the pending fills under the same lock.
        synchronized(lock)
        {
            ordersById.put(order.sourceId, order);
            // attach fills that arrived before the order
            Iterator i = pendingFills.entrySet().iterator();
            // Pending fills are keyed by execId. Matching ones move into the order and are
            // removed, so position and volume count them once.
            while(i.hasNext())
            {
                Map.Entry entry = (Map.Entry) i.next();
                Execution pendingFill = (Execution) entry.getValue();
                if(pendingFill.orderId == order.sourceId)
                {
                    order.fills.add(pendingFill);
                    i.remove();
                }
            }
        }
        // Queue ahead is the book size at the order's price at submission; 0 when no level
        // matches.
        order.initialQuantity = getSizeAtPrice(order.isBuy(), order.price);
        order.remainingQuantity = order.initialQuantity;

        String price = priceFormat.format(order.price);
        // Any price within 1 of MARKET_PRICE is logged as "MKT".
        if(Math.abs(order.price - Constants.MARKET_PRICE) < 1)
            price = "MKT";

        Log.info("Order Submitted: id", order.sourceId, name,
                order.action, order.quantity, "at", price, "queue: ", order.initialQuantity);
        Order copy = new Order(order.sourceId, time, order.isBuy(), order.price, order.quantity);
        // For non-stocks, the registry copy's index holds the queue ahead.
        if(!securityType.equals("STK"))
            copy.queueAhead = order.initialQuantity;
        // replay fills received before the order was submitted
        for(Execution fill : (ArrayList<Execution>) order.fills)
        {
            copy.execute(time, fill.price, fill.shares);
        }
        registry.orderList.add(copy);
        // The index is the slot just appended. It stays valid only while orderList entries are not
        // removed or reordered.
        registry.indexByOrderId.put(order.sourceId, registry.orderList.size() - 1);
        if(strategy != null)
        {
            strategy.refresh();
        }
    }

    /**
     * Only the registry copy is marked cancelled. The SubmittedOrder and its fills stay in ordersById and
     * still count toward position.
     */
    public void cancelOrder(SubmittedOrder order, long time)
    {
        Order o;
        if((o = registry.find(order.sourceId)) != null)
        {
            o.history.add(new OrderEvent(time, OrderEventType.CANCELLED, o.price, o.quantity));
            o.enabled = false;
            o.cancelled = true;
            if(strategy != null)
                strategy.refresh();
        }
    }

    /**
     * Disables without marking cancelled; resubmitting the same id re-enables it.
     */
    public final void deactivateOrder(SubmittedOrder order)
    {
        Order o;
        if((o = registry.find(order.sourceId)) != null)
        {
            o.enabled = false;
            if(strategy != null)
                strategy.refresh();
        }
    }

    /**
     * method to pass executions to the strategy pane
     */
    public final void onExecution(int id, Execution e, long time)
    {
        // A fill for an unknown id is parked by execId. A repeated execId replaces the earlier
        // fill, and adjustPosition is not called for it.
        SubmittedOrder order = (SubmittedOrder) ordersById.get(id);
        if(order == null)
        {
            Log.info("on_execution: order", id, "not found");
            // keep the fill until its order is submitted
            synchronized(lock)
            {
                pendingFills.put(e.execId, e);
            }
            return;
        }
        // Signed shares: buys positive, sells negative. The base method ignores them.
        adjustPosition((order.isBuy() ? 1 : -1) * e.shares);

        // add execution to order; buildSnapshot reads the fills under the same lock
        synchronized(lock)
        {
            order.fills.add(e);
        }

        Order registered;
        if((registered = registry.find(order.sourceId)) != null)
        {
            registered.execute(time, e.price, e.shares);
            if(strategy != null)
                strategy.refresh();
        }
    }

    protected void adjustPosition(int delta)
    {
    }

    /**
     * replaces order's price and quantity
     *
     * @param oldOrder updated order
     */
    public void updateOrder(SubmittedOrder oldOrder, long time, double newPrice, int newQuantity)
    {
        // Queue position resets when quantity grows or price moves more than half of
        // settings.tickSize. With tickSize 0.25, a 0.25 move resets it; a smaller quantity
        // at the same price keeps it.
        boolean resetQueue = (newQuantity > oldOrder.quantity)
                || (Math.abs(newPrice - oldOrder.price) > 0.5 * settings.tickSize);
        Log.info("Order updated. id", oldOrder.sourceId, name,
                oldOrder.action,
                newQuantity,
                "at", newPrice);

        oldOrder.quantity = newQuantity;
        oldOrder.price = newPrice;
        if(resetQueue)
        {
            oldOrder.initialQuantity = getSizeAtPrice(oldOrder.isBuy(), newPrice);
            oldOrder.remainingQuantity = oldOrder.initialQuantity;
        }

        Order o;
        if((o = registry.find(oldOrder.sourceId)) != null)
        {
            o.replace(time, newPrice, newQuantity);
            // Keeps the registry's index equal to the remaining queue.
            o.queueAhead = oldOrder.remainingQuantity;
            if(strategy != null)
                strategy.refresh();
        }
    }

    /**
     * Finds order queue based on linear search in the band of price levels
     *
     * @param isBuy true for the buy side
     * @param price order's price
     * @return order queue
     */
    public final int getSizeAtPrice(boolean isBuy, double price)
    {
        // When a book is started it answers for either side, so isBuy is ignored.
        if(book != null)
            return book.getVolume(price);
        int queue = 0;
        ArrayList levels = isBuy ? bookLevels.bids : bookLevels.asks;

        for(Object item : levels)
        {
            BookLevel priceLevel = (BookLevel) item;
            // Relative tolerance: at 100.0, levels within 0.0001 match. A price of 0 never
            // matches.
            if(Math.abs(priceLevel.price - price) < 1.0e-6 * price)
            {
                queue = priceLevel.size;
                break;
            }

        }
        return queue;
    }

    /**
     * Reads the maps without lock. Pending fills and a priced adjustment are included.
     */
    public final int getNetPosition()
    {
        int position = 0;

        for(Object value : ordersById.values())
        {
            SubmittedOrder order = (SubmittedOrder) value;
            int sign = order.isBuy() ? +1 : -1;
            for(Object item : order.fills)
            {
                Execution fill = (Execution) item;
                position += sign * fill.shares;
            }
        }
        // add fills from delayed orders
        for(Object item : pendingFills.values())
        {
            Execution fill = (Execution) item;
            // Parked fills carry their own side; anything other than "BOT" counts as a sell.
            position += fill.side.equals("BOT") ? fill.shares : -fill.shares;
        }
        // add manual adjustements
        if(adjustment != null && !Double.isNaN(adjustment.price))
            position += adjustment.size;
        return position;
    }

    /**
     * builds position, volume and pnl from order fills and the adjustment
     *
     * @return position snapshot
     */
    protected PositionSnapshot buildSnapshot()
    {
        // Worked example: buy 2 at 100 and sell 1 at 101 give cash -99 and position 1. Marked at
        // 102, pnl is 3 before scaling and rounding.
        PositionSnapshot snapshot = new PositionSnapshot();
        double cash = 0;

        synchronized(lock)
        {
            for(Object value : ordersById.values())
            {
                SubmittedOrder order = (SubmittedOrder) value;
                // sum of live orders
                int listedVolume = order.visibleQuantity;
                if(!order.isActive())
                    listedVolume = 0;
                if(order.isBuy())
                    snapshot.buySize += listedVolume;
                else
                    snapshot.sellSize += listedVolume;
                int sign = order.isBuy() ? +1 : -1;
                for(Object item : order.fills)
                {
                    Execution fill = (Execution) item;
                    snapshot.volume += fill.shares;
                    int d = sign * fill.shares;
                    snapshot.position += d;
                    cash -= d * fill.price;
                }
            }

            // add fills from delayed orders
            for(Object item : pendingFills.values())
            {
                Execution fill = (Execution) item;
                // Parked fills add volume only. Unlike getNetPosition, they are left out of
                // position and cash here.
                snapshot.volume += fill.shares;
            }
        }
        // add manual adjustements
        if(adjustment != null)
        {
            if(!Double.isNaN(adjustment.price))
            {
                snapshot.position += adjustment.size;
                // Price and offset are divided by settings.multiplier, and the base scale
                // multiplies it back. Size 2 at 5000 with multiplier 50 ends as 10000.
                cash -= adjustment.size * (adjustment.price / settings.multiplier);
                cash += adjustment.offset / settings.multiplier;
            }
        }
        // Long positions are valued at quote.bid, flat or short at quote.ask.
        double price = snapshot.position > 0 ? quote.bid : quote.ask;
        snapshot.pnl = cash + snapshot.position * price;
        snapshot.pnl *= getPriceScale();
        // Rounds to one decimal: 12.34 becomes 12.3.
        snapshot.pnl = 0.1 * Math.round(snapshot.pnl * 10);
        return snapshot;
    }

    /**
     * price scale used in pnl calculations
     *
     * @return price scale
     */
    protected double getPriceScale()
    {
        return settings.multiplier;
    }

    /**
     * shows the current position snapshot on the chart panel
     */
    public final void publishPosition()
    {
        // No snapshot is built without a chart panel.
        if(toolBar == null)
            return;
        PositionSnapshot snapshot = buildSnapshot();
        toolBar.positionPanel.setValue(PositionColumn.POSITION, "" + snapshot.position);
        toolBar.positionPanel.setValue(PositionColumn.BUY_SIZE, "" + snapshot.buySize);
        toolBar.positionPanel.setValue(PositionColumn.SELL_SIZE, "" + snapshot.sellSize);
        toolBar.positionPanel.setValue(PositionColumn.VOLUME, "" + snapshot.volume);
        toolBar.positionPanel.setValue(PositionColumn.PNL, "" + priceFormat.format(snapshot.pnl));
        toolBar.positionPanel.repaint();
    }

    public final void setQuoteListener(QuoteListener value)
    {
        if(value != quoteListener)
            quoteListener = value;
    }

    public final void setErrorListener(EngineErrorListener value)
    {
        errorListener = value;
    }

    public final void setReadyListener(ReadyListener value)
    {
        readyListener = value;
    }

    /**
     * updates a price level on one side of the book
     *
     * @param time     quote time
     * @param index    level index
     * @param operation quote type: 0 - new level, 1 - level update, 2 - level removal
     * @param side     1 for the bid side
     * @param price    level price
     * @param size     level size
     * @return related level
     */
    public final BookLevel updateQuote(long time, int index, int operation,
                                       int side, double price, int size)
    {
        return updateQuoteLevel(time, index, operation, side, price, size, false);
    }

    /**
     * updates a price level on one side of the book
     *
     * @param time      quote time
     * @param index     level index
     * @param operation quote type: 0 - new level, 1 - level update, 2 - level removal
     * @param side      1 for the bid side
     * @param price     level price
     * @param size      level size
     * @param bestPrice best price flag
     * @return related level
     */
    public final BookLevel updateQuoteLevel(long time, int index, int operation,
                                            int side, double price, int size, boolean bestPrice)
    {
        // side 1 selects bids, anything else asks. Types 1 and 2 need an existing index, and
        // ArrayList throws otherwise.
        ArrayList priceLevelArray = side == 1 ? bookLevels.bids : bookLevels.asks;
        BookLevel result = new BookLevel(price, size);

        switch(operation)
        {
            case 0:
                priceLevelArray.add(index, new BookLevel(price, size));
                break;
            case 1:
                BookLevel priceLevel = (BookLevel) priceLevelArray.get(index);
                priceLevel.price = price;
                priceLevel.size = size;
                break;
            case 2:
                // the removed price is reported only for the top level
                if(index > 0)
                    result.price = Double.NaN;
                else
                    result.price = ((BookLevel) priceLevelArray.get(index)).price;
                // Removal reports the removed size and whether the level was the deepest. Types 0
                // and 1 leave last false.
                result.size = ((BookLevel) priceLevelArray.get(index)).size;
                result.last = index == priceLevelArray.size() - 1;
                priceLevelArray.remove(index);
                break;
            default:
                Log.error("OrderBook: unsupported quote type: " + operation);
                break;
        }
        if(book != null)
            book.addOrder(time, index, operation, side == 1, result.price, result.size);
        if(securityType.equals("STK"))
        {
            double match = side == 1 ? this.quote.bid : this.quote.ask;
            if(Math.abs(match - result.price) < 1.0e-7)
                return result;
        }

        if(bestPrice && result.last)
        {
        }
        return result;
    }

    /**
     * loads order level snapshot
     *
     * @param time  snapshot time
     * @param depth snapshot content
     */
    public final void loadLevels(long time, String depth)
    {
        // Format is side char, one separator, then entries. "1 100.5 3;100.75 0" is the bid side,
        // with one level of positive size counted.
        boolean bid = depth.charAt(0) == '1';
        // entries are "price size" pairs separated by ';'
        synchronized(lock)
        {
            // An entry with no space throws StringIndexOutOfBoundsException. Parsing runs even
            // with no book.
            String[] entries = depth.substring(2).split(";");
            int count = 0;
            BookLevel[] levels = new BookLevel[entries.length];
            for(int i = 0; i < entries.length; i++)
            {
                String entry = entries[i];
                int space = entry.indexOf(' ');
                double price = Double.parseDouble(entry.substring(0, space));
                int size = Integer.parseInt(entry.substring(space + 1));
                levels[i] = new BookLevel(price, size);
                if(size > 0)
                    count++;
            }
            if(book != null)
            {
                book.addSnapshot(time, bid, levels);
                book.onValue(count);
            }
        }
    }

    /**
     * registers low-level orders on several levels
     *
     * @param time   order time
     * @param isBid  book side
     * @param levels price levels
     * @param sizes  sizes
     */
    public final void updateLevels(long time, boolean isBid, int[] levels, int[] sizes)
    {
        // Needs a started book. sizes must be at least as long as levels.
        synchronized(lock)
        {
            for(int i = 0; i < levels.length; i++)
            {
                book.addLimit(time, isBid, levels[i], sizes[i]);
            }
        }
    }

    /**
     * registers low-level order
     *
     * @param time  order creation time
     * @param isBid book side
     * @param level level
     * @param size  size
     */
    public final void updateLevel(long time, boolean isBid, int level, int size)
    {
        synchronized(lock)
        {
            book.addLimit(time, isBid, level, size);
        }
    }

    /**
     * periodically triggers outside processing
     */
    public void onTimer()
    {
    }

    /**
     * Called every time the quote changes
     *
     * @param isBid quote side
     * @param price quote price
     */
    public final void onQuote(long time, boolean isBid, double price, int size)
    {
        // Callers pass true for a bid: it sets bid and bidSize; false sets ask and askSize. NaN
        // prices are stored but not sent to the book.
        synchronized(lock)
        {
            this.quote.time = time;
            if(isBid)
            {
                this.quote.bid = price;
                this.quote.bidSize = size;
            } else
            {
                this.quote.ask = price;
                this.quote.askSize = size;
            }
            if(book != null)
            {
                if(!Double.isNaN(price))
                    book.addQuote(time, isBid, price, size);
            }
            if(quoteListener != null)
                quoteListener.onQuoteChanged(id);

            // the engine becomes ready once both sides are quoted 1.5 seconds after the first quote
            if(firstQuoteTime == 0)
                firstQuoteTime = this.quote.time;
            else if((this.quote.time - firstQuoteTime) >= 1500 && !warmedUp)
            {
                // NaN on either side makes the sum NaN. onReady therefore fires once, only after
                // both sides are quoted, at least 1500 ms after the first quote (first at 10000,
                // ready from 11500). A first time of 0 is taken as unset. book must exist here.
                warmedUp = !Double.isNaN(this.quote.bid + this.quote.ask);
                if(warmedUp)
                {
                    book.setOffset(this.quote.time);

                    if(readyListener != null)
                        readyListener.onReady(name);
                }
            }
        }
    }

    /**
     * called upon trade
     *
     * @param time  trade time
     * @param price trade price
     * @param size  trade size
     */
    public final void onTrade(long time, double price, int size, int side)
    {
        // Needs a started book. Quote fields are written outside lock.
        quote.time = time;
        quote.lastPrice = price;
        quote.lastSize = size;

        book.addTrade(time, price, size, side);

        tickCount++;
        // queue tracking is skipped for stocks
        if(!securityType.equals("STK"))
        {
            synchronized(lock)
            {
                // reduce the queue ahead of active orders resting at the traded price
                for(Object value : ordersById.values())
                {
                    // Only active orders resting at the traded price (relative 1e-6) with a queue
                    // left are adjusted.
                    SubmittedOrder order = (SubmittedOrder) value;
                    if(!order.isActive() || !(Math.abs(order.price - price) < price * 1.0e-6) || order.remainingQuantity <= 0)
                        continue;
                    // adjust queue
                    int prevQuantity = order.remainingQuantity;
                    // Queue shrinks by the trade size but never exceeds the book size: queue 10,
                    // trade 4 gives 6, or 5 if the book shows 5.
                    order.remainingQuantity = Math.min(getSizeAtPrice(order.isBuy(), price),
                            Math.max(0, prevQuantity - size));

                    // update order registry as well
                    Order registered;
                    if((registered = registry.find(order.sourceId)) != null)
                        registered.queueAhead = order.remainingQuantity;
                }
            }
        }
        // forward the update
        if(quoteListener != null)
            quoteListener.onTradeChanged(id);
    }

    /**
     * @return true when all prerequisite market data is up
     */
    public final boolean isReady()
    {
        // Both sides quoted and instrument set.
        return !Double.isNaN(quote.bid + quote.ask)
                && settings != null;
    }
}
