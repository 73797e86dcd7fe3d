package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Controller fed by generated data. Each subscribed symbol gets a FeedGenerator agent whose
 * listener registers the instrument and posts level updates.
 */
public final class RandomController extends BookMapController implements LadderListener, EventSink {

    private SessionHolder feedHandler;
    private int updateCount;

    public RandomController() {
        this.feedHandler = new SessionHolder(this);
        this.updateCount = 0;
    }

    @Override
    public final String getName() {
        return "Random";
    }

    /**
     * A repeat subscription for a name is ignored.
     */
    @Override
    public final void subscribe(final String name, final String s, final String s2) {
        final SessionHolder holder = this.feedHandler;
        if (!holder.tags.containsKey(name)) {
            final SimConfig spec = new SimConfig();
            spec.symbol = name;
            // The value is recorded before start3, so the listener learns of the symbol before the
            // generator runs.
            holder.sink.recordValue(name, spec.brightness, spec.tickSize);
            final LevelOrderBook generator = new LevelOrderBook(spec, holder.sink);
            final Agent agent = new RandomTrader(generator);
            holder.tags.put(name, agent);
            agent.start3();
        }
    }

    /**
     * Removes every registered symbol; fini calls this too.
     */
    @Override
    public final void onStart2() {
        final String[] names = this.instrumentIds.names();
        for (int i = 0; i < names.length; ++i) {
            this.unsubscribe(names[i]);
        }
    }

    @Override
    public final void pause() {
        final Iterator<Agent> iterator = this.feedHandler.tags.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().stop();
        }
    }

    @Override
    public final void resume() {
        final Iterator<Agent> iterator = this.feedHandler.tags.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().start3();
        }
    }

    /**
     * s must have both an agent and an instrument, because neither lookup is null-checked.
     */
    @Override
    public final void unsubscribe(final String s) {
        final Agent agent;
        (agent = (Agent) this.feedHandler.tags.remove(s)).stop();
        final TradeEngine instrument = this.findInstrument(s);
        this.removeInstrument(instrument.name);
    }

    /**
     * Registers the name for an id, then builds its engine with the given tick size and maxSize 1
     * and starts its book.
     */
    @Override
    public final void recordValue(final String name, final double brightness, final double tickSize) {
        final int register = this.instrumentIds.register(name);
        final TradeEngine instrument;
        (instrument = new LadderTradeEngine(this, name, register, "RAND", "FUT")).name = name;
        instrument.symbol = name;
        this.registerInstrument(instrument);
        final BookUtils instrument2;
        (instrument2 = new BookUtils()).brightness = brightness;
        instrument2.maxSize = 1;
        instrument.tickSize = tickSize;
        instrument.instrument = instrument2;
        instrument.startBook();
        Log.info("contractDetails", instrument.id, instrument.name, brightness, tickSize);
        this.subscriber.addInstrument(instrument.name);
        // Until this put, findInstrument returns null for the name and recordLevel drops its
        // updates.
        this.instruments.put(register, instrument);
    }

    /**
     * Every call is counted, including those for unknown symbols. Kinds 0 and 2 scale n2 by
     * brightness, kind 1 passes n2 unchanged, and other kinds are ignored. For example, brightness
     * 0.25 and n2 = 8 give 2.0.
     */
    @Override
    public final void recordLevel(final String s, final int n, final boolean b, final int n2, final int n3) {
        ++this.updateCount;
        final TradeEngine instrument;
        if ((instrument = this.findInstrument(s)) == null) {
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        switch (n) {
            case 0: {
                instrument.onQuote(currentTimeMillis, b, instrument.instrument.brightness * n2, n3);
                return;
            }
            case 1: {
                instrument.updateLevel(currentTimeMillis, b, n2, n3);
                return;
            }
            case 2: {
                final int n4 = b ? Constants.BID : Constants.ASK;
                instrument.onTrade(currentTimeMillis, instrument.instrument.brightness * n2, n3, n4);
                break;
            }
            default: {}
        }
    }

    @Override
    public final void logMessage(final String s) {
        TradeEngine instrument;
        if ((instrument = this.findInstrument(s)) == null) {
            return;
        }
        instrument.onTimer();
    }

    /**
     * Handles a click on a book. Quantity 0 opens the settings. askLevel 1 sells, -1 buys, and 0
     * cancels at bidPrice (every order there when flagged, otherwise one). Any other value is
     * rejected.
     */
    @Override
    public final void onOrderClick(final TradeRecord tradeRecord) {
        final TradeEngine tradeEngine;
        if ((tradeEngine = (TradeEngine) this.instruments.get(tradeRecord.bidLevel)) == null) {
            Log.debug("onMouseClick(): instr id", tradeRecord.bidLevel, "does not exist.");
            return;
        }
        if (tradeRecord.quantity == 0) {
            tradeEngine.chart.settingsButton.flash();
            return;
        }
        Log.debug(tradeEngine.symbol, tradeRecord.bidLevel, tradeRecord.askLevel, tradeRecord.bidPrice);
        final OrderData orderData = new OrderData();
        switch (tradeRecord.askLevel) {
            case 1: {
                orderData.orderKey = "SELL";
                break;
            }
            case -1: {
                orderData.orderKey = "BUY";
                break;
            }
            case 0: {
                // cancel the orders at the clicked price instead of placing one
                final Object lock = this.lock;
                synchronized (lock) {
                    Object o = new ArrayList();
                    if (tradeRecord.flagged) {
                        o = Dialogs.findOrdersAt(tradeEngine.ordersById, tradeRecord.bidPrice, tradeEngine.instrument.brightness);
                    } else {
                        final Order2 order;
                        if ((order = Dialogs.findOrderAt(tradeEngine.ordersById, tradeRecord.bidPrice, tradeEngine.instrument.brightness)) != null) {
                            ((ArrayList<Order2>) o).add(order);
                        }
                    }
                    for (final Order2 order2 : (ArrayList<Order2>) o) {
                        this.orderSender.cancelOrder2(order2.sourceId);
                        Log.debug("canceling order", order2.sourceId);
                    }
                    if (((ArrayList) o).isEmpty()) {
                        Log.error("no orders of " + tradeEngine.symbol + " at " + tradeRecord.bidPrice);
                    }
                }
                return;
            }
            default: {
                Log.error("onMouseClick(): only left and right clicks supported");
                return;
            }
        }
        orderData.quantity = tradeRecord.quantity;
        orderData.symbol = "LMT";
        orderData.price = tradeRecord.bidPrice;
        orderData.sourceId = this.orderIds.allocate();
        // A non-NaN askPrice turns the limit order into a stop-limit, with askPrice as the stop.
        if (!Double.isNaN(tradeRecord.askPrice)) {
            orderData.stopPrice = tradeRecord.askPrice;
            orderData.symbol = "STP LMT";
        }
        this.orderSender.submitOrder(orderData.sourceId, tradeEngine, new Order2(orderData));
    }

    @Override
    public final void cancelOrders(final String s) {
        final Integer idOf;
        if ((idOf = this.instrumentIds.idOf(s)) == null) {
            Log.error("gui_cancel_orders(): symbol " + s + " not found");
            return;
        }
        super.cancelOrders((TradeEngine) this.instruments.get(idOf));
    }

    /**
     * Flattens like closePosition, but by symbol and with its own check for an unknown symbol.
     */
    @Override
    public final void closePositions(final String s) {
        final Integer idOf;
        if ((idOf = this.instrumentIds.idOf(s)) == null) {
            Log.error("gui_close_position(): symbol " + s + " not found");
            return;
        }
        this.cancelOrders(s);
        final TradeEngine tradeEngine;
        final int netPosition;
        if ((netPosition = (tradeEngine = (TradeEngine) this.instruments.get(idOf)).getNetPosition()) == 0) {
            Log.debug("zero position of ", s);
            return;
        }
        final OrderData orderData;
        (orderData = new OrderData()).orderKey = ((netPosition > 0) ? "SELL" : "BUY");
        orderData.quantity = Math.abs(netPosition);
        orderData.symbol = "LMT";
        orderData.price = ((netPosition > 0) ? tradeEngine.quote.bid : tradeEngine.quote.ask);
        orderData.sourceId = this.orderIds.allocate();
        this.orderSender.submitOrder(orderData.sourceId, tradeEngine, new Order2(orderData));
    }

    @Override
    public final void fini() {
        this.onStart2();
        Log.info("num updates: ", this.updateCount);
    }

    @Override
    public final void shutdown() {
    }

    @Override
    protected final String formatPrice(final String s, final double n, final int i) {
        return PriceFormatter.format(s, n, i);
    }

    /**
     * Always sends a quantity of 1 as a limit order at price n; b true means BUY.
     */
    @Override
    public final void placeOrder(final String s, final boolean b, final double n, final int n2) {
        final OrderData orderData;
        (orderData = new OrderData()).orderKey = (b ? "BUY" : "SELL");
        orderData.quantity = 1;
        orderData.symbol = "LMT";
        orderData.price = n;
        orderData.sourceId = this.orderIds.allocate();
        this.orderSender.submitOrder(orderData.sourceId, this.findInstrument(s), new Order2(orderData));
    }

    /**
     * Acts only on active orders; a price within 1e-6 of n counts as unchanged.
     */
    @Override
    public final void moveOrder(final Order2 order2, final double n, final int n2) {
        final OrderManager manager = this.orderSender;
        if (order2.isActive()) {
            // unchanged price: only report the order again
            if (Math.abs(order2.price - n) < 1e-06) {
                manager.callbacks.onOrderUpdate(order2.sourceId, order2.book, order2, null);
                return;
            }
            manager.submitOrder(order2.sourceId, order2.book, order2);
            order2.quantity = n2;
            order2.price = n;
            manager.submitOrder(order2.sourceId, order2.book, order2);
        }
    }
}
