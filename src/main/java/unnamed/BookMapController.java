/*
 * Base for feed controllers: it keeps instruments keyed by ids from instrumentIds, guarded by
 * lock, and builds one book window per instrument on demand. showBookMap wires an OrderBookTable
 * and toolbar into the instrument's TradeEngine. selectInstrument, propagateUpdate and
 * syncSelection then keep the other open tables' live flag, visible range and drag mode in step
 * with the selected one. Orders go out through orderSender with ids from orderIds, and status,
 * fill and open-order callbacks come back here and are routed to the owning TradeEngine.
 * Subclasses supply formatPrice, whose results priceLabel caches per symbol.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * One object serves as memory reducer, time source, order callback target and error/ready
 * listener, so TradeEngines, the memory monitor and the order manager all report back to the same
 * controller.
 */
public abstract class BookMapController implements MemoryReducer, TradingEngine, TimeSource, OrderCallbacks, EngineErrorListener, ReadyListener {

    /**
     * Maps an id from instrumentIds to its engine; lookups by symbol go through instrumentIds
     * first, and findInstrument and removeInstrument touch it only under lock.
     */
    public final HashMap<Integer, TradeEngine> instruments;
    /**
     * Gives each subscribed symbol an Integer id; idOf returning null means the symbol is unknown.
     */
    protected final IdRegistry instrumentIds;
    /**
     * Source of sourceId values for new orders; the same id is later used to cancel the order and
     * to find it in a TradeEngine's ordersById.
     */
    protected final IdRegistry orderIds;
    /**
     * Maps a symbol to a map of price bucket to formatted label, filled lazily by priceLabel.
     */
    private final HashMap priceLabelCache;
    protected OrderManager orderSender;
    protected MainFrame mainFrame;
    protected Dumper feedWriter = null;
    /**
     * Monitor for instrument map changes, window creation and order submission or cancellation.
     */
    protected final Object lock;
    protected final String lineSeparator;

    public BookMapController() {
        this.priceLabelCache = new HashMap();
        this.instruments = new HashMap();
        this.instrumentIds = new IdRegistry();
        this.orderIds = new IdRegistry();
        this.lock = new Object();
        this.lineSeparator = System.getProperty("line.separator");
        // The order manager gets this controller as its back-reference, so order events reach the
        // callback methods below.
        this.orderSender = new OrderManager(this);
        // Registers this as the MemoryReducer as the last step, so the maps that reduceMemory
        // walks already exist.
        MemoryMonitor.start(this);
    }

    @Override
    public void setWindowHandle(final long handle) {
    }

    /**
     * Creates the Feeds directory under the install dir if needed. A dump file is opened only when
     * recordFeed is set, named from getName() and the log timestamp; the base getName() throws, so
     * a subclass must override it.
     */
    protected final void openFeedFile() {
        final File installDir = new File(AppConfig.getInstallDir());
        final File feedsDir = new File(installDir, "Feeds");
        // The Feeds directory is created even when recording is off.
        if (!feedsDir.isDirectory()) {
            feedsDir.mkdir();
        }
        if (AppConfig.recordFeed) {
            this.feedWriter = new Dumper(new File(feedsDir, "feed_" + this.getName() + "_" + Log.timestamp() + ".txt"));
        }
    }

    /**
     * Runs ShowMessageTask on a fresh thread, so the caller returns at once.
     */
    protected final void showMessageLater(final String message) {
        new Thread(new ShowMessageTask(this, message)).start();
    }

    /**
     * Hook run at the end of showBookMap; the base version only starts the engine's timer, and a
     * subclass can override it.
     */
    protected void refreshInstrument(final TradeEngine tradeEngine) {
        tradeEngine.startTimer();
    }

    /**
     * Returns null both for an unknown symbol and for an id with no engine in instruments.
     */
    protected final TradeEngine findInstrument(final String symbol) {
        synchronized (this.lock) {
            final Integer id = this.instrumentIds.idOf(symbol);
            return (id == null) ? null : this.instruments.get(id);
        }
    }

    /**
     * Inside the lock: drop the engine from the map, free the id, remove the symbol from the main
     * frame, then detach and dispose the window. Unknown symbols are a no-op.
     */
    protected final void removeInstrument(final String symbol) {
        synchronized (this.lock) {
            final Integer id = this.instrumentIds.idOf(symbol);
            if (id == null) {
                return;
            }
            final TradeEngine tradeEngine = this.instruments.remove(id);
            this.instrumentIds.release(id);
            this.mainFrame.removeInstrument(symbol);
            if (tradeEngine != null) {
                final JFrame frame = tradeEngine.getFrame();
                // The frame reference is cleared before dispose, so a later showBookMap sees no
                // frame and builds a fresh window.
                tradeEngine.setFrame(null);
                if (frame != null) {
                    // Any exception from dispose is swallowed so the rest of the locked section
                    // still completes.
                    try {
                        frame.dispose();
                    } catch (Throwable t) {
                    }
                }
            }
        }
    }

    @Override
    public final void showBookMap(final String symbol) {
        final TradeEngine instrument;
        // findInstrument takes the lock on its own; it is taken again below for the ready check
        // and the window build.
        if ((instrument = this.findInstrument(symbol)) == null) {
            Log.error("showBookMap(): instr " + symbol + " not found");
            return;
        }
        synchronized (this.lock) {
            // An instrument that has not yet reported ready through onReady gets no window; the
            // call only logs and returns.
            if (!instrument.isReady()) {
                Log.info(symbol, "Is not ready yet. Wait data arrives.");
                return;
            }
            // An open, still displayable window is reused and brought to front instead of creating
            // a second one.
            if (instrument.getFrame() != null && instrument.getFrame().isDisplayable()) {
                instrument.getFrame().toFront();
                // Frame.NORMAL restores a minimised window.
                instrument.getFrame().setState(Frame.NORMAL);
                Log.info("symbol", symbol, " already opened");
                return;
            }
            final JPanel panel = new JPanel(new BorderLayout());
            final OrderBookTable orderBookTable = new OrderBookTable(this, instrument.id, panel, instrument.book, instrument.name);
            final ChartToolBar chartToolBar = new ChartToolBar(orderBookTable);
            chartToolBar.addFindWindowItem(this.mainFrame);
            final JFrame frame = new ShortcutFrame(symbol, this, orderBookTable);
            frame.setMinimumSize(new Dimension(680, 400));
            frame.setTitle("BookMap    " + symbol);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.add(chartToolBar, BorderLayout.NORTH);
            frame.add(panel, BorderLayout.CENTER);
            frame.pack();
            orderBookTable.createDialogs();
            AboutDialogs.centerOnScreen(frame);
            // The close listener stops the timer and the strategy started below when the window
            // closes.
            frame.addWindowListener(new BookWindowCloseListener(this, instrument));
            // The table becomes the engine's strategy; selectInstrument, clearSelections,
            // propagateUpdate and syncSelection cast strategy back to OrderBookTable.
            instrument.setStrategy(orderBookTable);
            instrument.toolBar = chartToolBar;
            instrument.setFrame(frame);
            // Showing is queued on the event dispatch thread, so the frame may become visible only
            // after this method returns.
            EventQueue.invokeLater(new ShowFrameRunnable(this, frame));
            instrument.strategy.start();
            this.refreshInstrument(instrument);
        }
    }

    /**
     * Makes the named instrument's table live and marks every other open table as waiting for a
     * scroll. It then pushes the range (start, end) to those tables and matches their follow mode to
     * the selected table's drag button.
     */
    @Override
    public final void selectInstrument(final String symbol, final long start, final long end) {
        // Example: with tables A, B and C and symbol B, A and C become non-live with scrollPending
        // set and sync unselected, B becomes live and its drag button state becomes dragMode.
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        boolean dragMode = false;
        while (iterator.hasNext()) {
            final TradeEngine tradeEngine;
            if (!(tradeEngine = iterator.next()).name.equals(symbol)) {
                if (tradeEngine.strategy == null) {
                    continue;
                }
                ((OrderBookTable) tradeEngine.strategy).live = false;
                ((OrderBookTable) tradeEngine.strategy).scrollPending = true;
                tradeEngine.toolBar.syncButton.setSelected(false);
            } else {
                ((OrderBookTable) tradeEngine.strategy).live = true;
                ((OrderBookTable) tradeEngine.strategy).scrollPending = false;
                // dragMode stays false when no instrument carries the name.
                dragMode = tradeEngine.toolBar.dragButton.isSelected();
            }
        }
        // Only the tables flagged as waiting above receive the range, and the selected table is
        // skipped by name.
        this.propagateUpdate(symbol, start, end);
        this.syncSelection(dragMode);
    }

    @Override
    public final void clearSelections() {
        // Resets every open table to neither live nor waiting, so later propagateUpdate and
        // syncSelection calls reach none of them.
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        while (iterator.hasNext()) {
            final TradeEngine tradeEngine;
            if ((tradeEngine = iterator.next()).strategy == null) {
                continue;
            }
            ((OrderBookTable) tradeEngine.strategy).live = false;
            ((OrderBookTable) tradeEngine.strategy).scrollPending = false;
        }
    }

    @Override
    public final void propagateUpdate(final String symbol, final long start, final long end) {
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        while (iterator.hasNext()) {
            final TradeEngine tradeEngine;
            // Skips the source table, instruments without a window, and tables not waiting for a
            // scroll.
            if ((tradeEngine = iterator.next()).name.equals(symbol) || tradeEngine.strategy == null || !((OrderBookTable) tradeEngine.strategy).scrollPending) {
                continue;
            }
            tradeEngine.strategy.setRange(start, end);
        }
    }

    /**
     * For waiting tables whose dragMode differs from the given one, clicking the drag button toggles it, and
     * scrollPending is set again afterwards.
     */
    @Override
    public final void syncSelection(final boolean dragMode) {
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        while (iterator.hasNext()) {
            final TradeEngine tradeEngine;
            // Skips instruments without a table, tables not waiting, and tables already in the
            // requested mode, so each mismatched table is clicked once.
            if ((tradeEngine = iterator.next()).strategy == null || !((OrderBookTable) tradeEngine.strategy).scrollPending || ((OrderBookTable) tradeEngine.strategy).dragMode == dragMode) {
                continue;
            }
            tradeEngine.toolBar.dragButton.doClick();
            ((OrderBookTable) tradeEngine.strategy).scrollPending = true;
        }
    }

    @Override
    public final void reduceMemory() {
        Log.debug("reducing memory");
        // Each book trims its old chunks, then a garbage collection is requested to reclaim them.
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().book.trimOldChunks();
        }
        System.gc();
    }

    @Override
    public final boolean isRealTrading() {
        return AppConfig.realTrading;
    }

    @Override
    public final boolean isLiveTrading() {
        // Every controller counts as live except a ReplayFeed.
        return !(this instanceof ReplayFeed);
    }

    /**
     * Cancels active orders, then sends one opposite limit order for the whole net position: net
     * +3 gives SELL 3 at the bid, net -2 gives BUY 2 at the ask. A flat position sends nothing.
     */
    protected final void closePosition(final TradeEngine instrument) {
        if (instrument == null) {
            return;
        }
        // Called before taking the lock here, since cancelOrders takes it itself.
        this.cancelOrders(instrument);
        synchronized (this.lock) {
            final int netPosition;
            if ((netPosition = instrument.getNetPosition()) == 0) {
                Log.debug("zero position of ", instrument.name);
                return;
            }
            final OrderData orderData = new OrderData();
            orderData.action = ((netPosition > 0) ? "SELL" : "BUY");
            orderData.quantity = Math.abs(netPosition);
            orderData.orderTypeCode = "LMT";
            orderData.price = ((netPosition > 0) ? instrument.quote.bid : instrument.quote.ask);
            orderData.sourceId = this.orderIds.allocate();
            this.orderSender.submitOrder(orderData.sourceId, instrument, new SubmittedOrder(orderData));
        }
    }

    /**
     * Asks orderSender to cancel each active order and skips inactive ones; the resulting status
     * arrives later through reportStatus.
     */
    protected final void cancelOrders(final TradeEngine tradeEngine) {
        if (tradeEngine == null) {
            return;
        }
        synchronized (this.lock) {
            for (final SubmittedOrder order : (Collection<SubmittedOrder>) tradeEngine.ordersById.values()) {
                if (order.isActive()) {
                    Log.debug("canceling order ", order.sourceId);
                    this.orderSender.cancelOrder(order.sourceId);
                }
            }
        }
    }

    /**
     * Makes this the engine's error and ready listener, so onReady enables the symbol in the main
     * frame once data arrives.
     */
    protected final void registerInstrument(final TradeEngine tradeEngine) {
        tradeEngine.setErrorListener(this);
        tradeEngine.setReadyListener(this);
    }

    /**
     * Called only on a cache miss in priceLabel.
     */
    protected abstract String formatPrice(final String symbol, final double price, final int multiplier);

    @Override
    public void connect(final JFrame frame) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void subscribe(final String symbol, final String exchange, final String type) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void disconnect() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void unsubscribe(final String symbol) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Needs to run before instruments are added or removed, since recordValue, removeInstrument
     * and onReady call mainFrame directly.
     */
    @Override
    public void attach(final MainFrame frame) {
        this.mainFrame = frame;
    }

    @Override
    public void onOrderClick(final OrderClick click) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void pause() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void resume() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void speedUp() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void slowDown() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long getReplayTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public void cancelOrders(final String symbol) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void closePositions(final String symbol) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void reportError(final String message, final Throwable t) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void fini() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void shutdown() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void handleError(final String message, final Throwable t) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * The instrument is the order's TradeEngine (OrderManager passes order.book). orderState is
     * cleared before the order goes to the engine.
     */
    @Override
    public void onOrderUpdate(final int orderId, final Instrument instrument, final SubmittedOrder order, final PriceQuote priceQuote) {
        Log.debug("openOrder", orderId, instrument.localSymbol);
        final TradeEngine tradeEngine = (TradeEngine) instrument;
        order.orderState = null;
        // The time comes from currentTimeMillis, which a subclass can override.
        tradeEngine.submitOrder(order, this.currentTimeMillis());
    }

    /**
     * Finds the owning engine by scanning every instrument's ordersById for sourceId and stops at
     * the first match. The order's fields are updated for any status, but only Filled and
     * Cancelled, in any case, change the engine's order handling.
     */
    @Override
    public void reportStatus(final int sourceId, final String status, final int filledQuantity, final int visibleQuantity, final double averagePrice, final int permId, final double lastFillPrice, final int clientId, final String whyHeld) {
        Log.debug(">>orderStatus", sourceId, status);
        SubmittedOrder order = null;
        TradeEngine tradeEngine = null;
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        while (iterator.hasNext()) {
            final TradeEngine engine;
            if ((order = (SubmittedOrder) (engine = iterator.next()).ordersById.get(sourceId)) != null) {
                tradeEngine = engine;
                break;
            }
        }
        if (tradeEngine != null) {
            order.orderStatus = status;
            order.filledQuantity = filledQuantity;
            order.visibleQuantity = visibleQuantity;
            order.averagePrice = averagePrice;
            order.lastFillPrice = lastFillPrice;
            order.whyHeld = whyHeld;
            final long currentTimeMillis = this.currentTimeMillis();
            // Filled deactivates the order, Cancelled goes through cancelOrder with the current
            // time, and any other status only updates the fields above.
            if (order.orderStatus.equalsIgnoreCase("Filled")) {
                tradeEngine.deactivateOrder(order);
                Log.debug("Order Filled. id:", sourceId, tradeEngine.symbol, order.action, order.quantity, "at", tradeEngine.priceFormat.format(order.price));
            } else {
                if (!order.orderStatus.equalsIgnoreCase("Cancelled")) {
                    Log.debug("orderStatus id:", sourceId, "status", order.orderStatus);
                    return;
                }
                tradeEngine.cancelOrder(order, currentTimeMillis);
                Log.debug("Order Cancelled. id:", sourceId, tradeEngine.symbol, order.action, order.quantity, "at", tradeEngine.priceFormat.format(order.price));
            }
        } else {
            // An id held by no instrument is only logged.
            Log.debug("orderStatus(): can't find order id = " + sourceId);
        }
    }

    /**
     * The instrument is the order's TradeEngine (OrderManager passes order.book). The engine is
     * given execution.orderId, not id.
     */
    @Override
    public void onOrderFill(final int id, final Instrument instrument, final Execution execution) {
        final TradeEngine tradeEngine = (TradeEngine) instrument;
        Log.debug("Execution. Order id:", id, instrument.localSymbol, execution.exchange, execution.account, "ex. shares:", execution.shares, "price:", tradeEngine.priceFormat.format(execution.price), "cumQty:", execution.shares);
        tradeEngine.onExecution(execution.orderId, execution, this.currentTimeMillis());
    }

    @Override
    public final void onReady(final String symbol) {
        this.mainFrame.enableInstrument(symbol, true);
    }

    /**
     * Clock for order events; overridable so a subclass can supply other times.
     */
    protected long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Labels are cached per symbol and price bucket, so prices in the same bucket share one label.
     * The third argument of formatPrice is round(1/step): a step of 0.25 gives 4.
     */
    @Override
    public final String priceLabel(final String symbol, final double price, final double step) {
        HashMap<Integer, String> labels;
        // The per-symbol label map is created on first use.
        if ((labels = (HashMap<Integer, String>) this.priceLabelCache.get(symbol)) == null) {
            labels = new HashMap<Integer, String>();
            this.priceLabelCache.put(symbol, labels);
        }
        // Every price in one bucket reuses the label formatted from the first price seen in that
        // bucket.
        final int priceBucket = Dialogs.priceBucket(price, step);
        String label;
        if ((label = labels.get(priceBucket)) == null) {
            label = this.formatPrice(symbol, price, (int) Math.round(1.0 / step));
            labels.put(priceBucket, label);
        }
        return label;
    }
}
