/*
 * Feed controller that drives books from simulated traders instead of a market connection.
 * subscribe records each symbol on the holder's sink and starts a RandomTrader over a
 * LevelOrderBook writing to that sink. The callbacks recordValue, recordLevel and logMessage then
 * build the TradeEngine and feed quotes, levels, trades and timer ticks into it. Order clicks,
 * placement, moves, cancellation and closing build OrderData and hand it to orderSender. pause and
 * resume stop and restart every agent, and fini unsubscribes all symbols.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class RandomController extends BookMapController implements LadderListener, EventSink {

    /**
     * Holds the per-symbol agents and the sink the generators write to.
     */
    private SessionHolder feedHandler;
    /**
     * Counts recordLevel calls; fini logs the total.
     */
    private int updateCount;

    public RandomController() {
        this.feedHandler = new SessionHolder(this);
        this.updateCount = 0;
    }

    @Override
    public final String getName() {
        return "Random";
    }

    @Override
    public final void subscribe(final String name, final String exchange, final String type) {
        final SessionHolder holder = this.feedHandler;
        // A symbol that already has an agent is ignored, so a repeated subscribe starts no second
        // agent.
        if (!holder.agentsBySymbol.containsKey(name)) {
            final SimConfig spec = new SimConfig();
            spec.symbol = name;
            // The value is recorded before startAndWait, so the listener learns of the symbol before the
            // generator runs.
            holder.sink.recordValue(name, spec.levelPrice, spec.priceScale);
            final LevelOrderBook generator = new LevelOrderBook(spec, holder.sink);
            final Agent agent = new RandomTrader(generator);
            holder.agentsBySymbol.put(name, agent);
            agent.startAndWait();
        }
    }

    @Override
    public final void disconnect() {
        // Looping over an array of names lets unsubscribe release ids while the loop runs.
        final String[] names = this.instrumentIds.names();
        for (int i = 0; i < names.length; ++i) {
            this.unsubscribe(names[i]);
        }
    }

    @Override
    public final void pause() {
        // Stops every agent but keeps it mapped, so resume can start the same agents again.
        final Iterator<Agent> iterator = this.feedHandler.agentsBySymbol.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().stop();
        }
    }

    @Override
    public final void resume() {
        final Iterator<Agent> iterator = this.feedHandler.agentsBySymbol.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().startAndWait();
        }
    }

    /**
     * symbol must have both an agent and an instrument, because neither lookup is null-checked.
     */
    @Override
    public final void unsubscribe(final String symbol) {
        ((Agent) this.feedHandler.agentsBySymbol.remove(symbol)).stop();
        final TradeEngine instrument = this.findInstrument(symbol);
        this.removeInstrument(instrument.name);
    }

    /**
     * Registers the name for an id, then builds its engine with tick size levelPrice and
     * multiplier 1 and starts its book.
     */
    @Override
    public final void recordValue(final String name, final double levelPrice, final double priceScale) {
        // The id is registered first so the engine and the instruments map share it.
        final int id = this.instrumentIds.register(name);
        final TradeEngine instrument;
        (instrument = new LadderTradeEngine(this, name, id, "RAND", "FUT")).name = name;
        instrument.symbol = name;
        this.registerInstrument(instrument);
        final BookUtils settings;
        (settings = new BookUtils()).tickSize = levelPrice;
        settings.multiplier = 1;
        instrument.priceScale = priceScale;
        instrument.settings = settings;
        // The book starts before the engine is put into instruments, so until the last step
        // findInstrument returns null and recordLevel and logMessage drop updates for this symbol.
        instrument.startBook();
        Log.info("contractDetails", instrument.id, instrument.name, levelPrice, priceScale);
        // The main frame lists the name before the map holds the engine.
        this.mainFrame.addInstrument(instrument.name);
        this.instruments.put(id, instrument);
    }

    /**
     * Every call is counted, including those for unknown symbols. Kinds 0 and 2 scale price by
     * settings.tickSize, kind 1 passes price unchanged, and other kinds are ignored. For example,
     * tickSize 0.25 and price = 8 give 2.0.
     */
    @Override
    public final void recordLevel(final String symbol, final int eventType, final boolean isBid, final int price, final int size) {
        ++this.updateCount;
        final TradeEngine instrument;
        if ((instrument = this.findInstrument(symbol)) == null) {
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        switch (eventType) {
            case 0: {
                // The quote price arrives in ticks and is converted to a price here.
                instrument.onQuote(currentTimeMillis, isBid, instrument.settings.tickSize * price, size);
                return;
            }
            case 1: {
                // Level updates pass the raw tick index on unchanged.
                instrument.updateLevel(currentTimeMillis, isBid, price, size);
                return;
            }
            case 2: {
                // Trades map isBid to the BID or ASK side constant.
                final int side = isBid ? Constants.BID : Constants.ASK;
                instrument.onTrade(currentTimeMillis, instrument.settings.tickSize * price, size, side);
                break;
            }
            default: {}
        }
    }

    @Override
    public final void logMessage(final String symbol) {
        TradeEngine instrument;
        if ((instrument = this.findInstrument(symbol)) == null) {
            return;
        }
        instrument.onTimer();
    }

    /**
     * Handles a click on a book. Quantity 0 flashes the settings button. action 1 sells, -1 buys,
     * and 0 cancels at limitPrice (every order there when cancelAll, otherwise one). Any other
     * value is rejected.
     */
    @Override
    public final void onOrderClick(final OrderClick click) {
        final TradeEngine tradeEngine;
        // An unknown instrument id is logged and ignored.
        if ((tradeEngine = this.instruments.get(click.instrumentId)) == null) {
            Log.debug("onMouseClick(): instr id", click.instrumentId, "does not exist.");
            return;
        }
        if (click.quantity == 0) {
            tradeEngine.toolBar.settingsButton.flash();
            return;
        }
        Log.debug(tradeEngine.symbol, click.instrumentId, click.action, click.limitPrice);
        final OrderData orderData = new OrderData();
        switch (click.action) {
            case 1: {
                orderData.action = "SELL";
                break;
            }
            case -1: {
                orderData.action = "BUY";
                break;
            }
            case 0: {
                // cancel the orders at the clicked price instead of placing one
                synchronized (this.lock) {
                    ArrayList<SubmittedOrder> orders = new ArrayList<>();
                    if (click.cancelAll) {
                        // With cancelAll, every order at the clicked price, matched using
                        // tickSize, is gathered; otherwise only the single order found there, if
                        // any.
                        orders = Dialogs.findOrdersAt(tradeEngine.ordersById, click.limitPrice, tradeEngine.settings.tickSize);
                    } else {
                        final SubmittedOrder order;
                        if ((order = Dialogs.findOrderAt(tradeEngine.ordersById, click.limitPrice, tradeEngine.settings.tickSize)) != null) {
                            orders.add(order);
                        }
                    }
                    for (final SubmittedOrder toCancel : orders) {
                        this.orderSender.cancelOrder(toCancel.sourceId);
                        Log.debug("canceling order", toCancel.sourceId);
                    }
                    // When nothing matched, an error is logged and no cancel is sent.
                    if (orders.isEmpty()) {
                        Log.error("no orders of " + tradeEngine.symbol + " at " + click.limitPrice);
                    }
                }
                return;
            }
            default: {
                Log.error("onMouseClick(): only left and right clicks supported");
                return;
            }
        }
        // By default the order is a limit order for the click's quantity at limitPrice.
        orderData.quantity = click.quantity;
        orderData.orderTypeCode = "LMT";
        orderData.price = click.limitPrice;
        orderData.sourceId = this.orderIds.allocate();
        // A non-NaN stopPrice turns the limit order into a stop-limit.
        if (!Double.isNaN(click.stopPrice)) {
            orderData.stopPrice = click.stopPrice;
            orderData.orderTypeCode = "STP LMT";
        }
        this.orderSender.submitOrder(orderData.sourceId, tradeEngine, new SubmittedOrder(orderData));
    }

    @Override
    public final void cancelOrders(final String symbol) {
        final Integer id;
        if ((id = this.instrumentIds.idOf(symbol)) == null) {
            Log.error("gui_cancel_orders(): symbol " + symbol + " not found");
            return;
        }
        // Delegates to the TradeEngine overload, which returns at once if the map has no engine
        // for the id.
        super.cancelOrders(this.instruments.get(id));
    }

    @Override
    public final void closePositions(final String symbol) {
        final Integer id;
        if ((id = this.instrumentIds.idOf(symbol)) == null) {
            Log.error("gui_close_position(): symbol " + symbol + " not found");
            return;
        }
        // Open orders are cancelled first; the closing order below is built the same way, so net
        // +3 gives SELL 3 at the bid.
        this.cancelOrders(symbol);
        final TradeEngine tradeEngine;
        final int netPosition;
        if ((netPosition = (tradeEngine = this.instruments.get(id)).getNetPosition()) == 0) {
            Log.debug("zero position of ", symbol);
            return;
        }
        final OrderData orderData;
        (orderData = new OrderData()).action = ((netPosition > 0) ? "SELL" : "BUY");
        orderData.quantity = Math.abs(netPosition);
        orderData.orderTypeCode = "LMT";
        orderData.price = ((netPosition > 0) ? tradeEngine.quote.bid : tradeEngine.quote.ask);
        orderData.sourceId = this.orderIds.allocate();
        this.orderSender.submitOrder(orderData.sourceId, tradeEngine, new SubmittedOrder(orderData));
    }

    @Override
    public final void fini() {
        // Unsubscribes every known symbol before logging the update count.
        this.disconnect();
        Log.info("num updates: ", this.updateCount);
    }

    @Override
    public final void shutdown() {
    }

    @Override
    protected final String formatPrice(final String symbol, final double price, final int ticksPerUnit) {
        // ticksPerUnit is round(1/step) from priceLabel, for example 4 for a step of 0.25.
        return PriceFormatter.format(symbol, price, ticksPerUnit);
    }

    /**
     * Always sends a quantity of 1 as a limit order at price; isBuy true means BUY.
     */
    @Override
    public final void placeOrder(final String symbol, final boolean isBuy, final double price, final int size) {
        final OrderData orderData;
        (orderData = new OrderData()).action = (isBuy ? "BUY" : "SELL");
        orderData.quantity = 1;
        orderData.orderTypeCode = "LMT";
        orderData.price = price;
        orderData.sourceId = this.orderIds.allocate();
        this.orderSender.submitOrder(orderData.sourceId, this.findInstrument(symbol), new SubmittedOrder(orderData));
    }

    /**
     * Acts only on active orders; a price within 1e-6 of newPrice counts as unchanged.
     */
    @Override
    public final void moveOrder(final SubmittedOrder order, final double newPrice, final int newSize) {
        final OrderManager manager = this.orderSender;
        if (order.isActive()) {
            // unchanged price: only report the order again
            if (Math.abs(order.price - newPrice) < 1e-06) {
                manager.callbacks.onOrderUpdate(order.sourceId, order.book, order, null);
                return;
            }
            manager.submitOrder(order.sourceId, order.book, order);
            order.quantity = newSize;
            order.price = newPrice;
            manager.submitOrder(order.sourceId, order.book, order);
        }
    }
}
