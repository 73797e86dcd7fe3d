package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Base controller shared by the feeds. It keeps instruments keyed by registry id and uses one lock
 * object for lookup, removal, window setup and order placement.
 */
public abstract class BookMapController implements MemoryReducer, TradingEngine, TimeSource, OrderCallbacks, ErrorListener2, ReadyListener {

    /**
     * Maps an id from instrumentIds to its TradeEngine, so a lookup by symbol always resolves the
     * id through instrumentIds first.
     */
    public final HashMap<Integer, TradeEngine> instruments;
    protected final IdRegistry instrumentIds;
    protected final IdRegistry orderIds;
    /**
     * Per-symbol cache of formatted price labels, keyed by price bucket (see priceLabel).
     */
    private final HashMap instrumentCache;
    protected OrderManager orderSender;
    protected MainFrame subscriber;
    protected Dumper feedWriter = null;
    protected final Object lock;
    protected final String lineSeparator;

    /**
     * All fields are set before this is handed to OrderManager and MemoryMonitor, so their calls
     * back into the controller find them initialised.
     */
    public BookMapController() {
        this.instrumentCache = new HashMap();
        this.instruments = new HashMap();
        this.instrumentIds = new IdRegistry();
        this.orderIds = new IdRegistry();
        this.lock = new Object();
        this.lineSeparator = System.getProperty("line.separator");
        this.orderSender = new OrderManager(this);
        MemoryMonitor.start(this);
    }

    @Override
    public void setWindowHandle(final long timestamp) {
    }

    /**
     * Creates the Feeds directory under the install dir if needed. A dump file is opened only in
     * test mode, named from getName() and the log timestamp; the base getName() throws, so a
     * subclass must override it.
     */
    protected final void openFeedFile() {
        final File installDir = new File(AppConfig.getInstallDir());
        final File file = new File(installDir, "Feeds");
        if (!file.isDirectory()) {
            file.mkdir();
        }
        if (AppConfig.testMode) {
            this.feedWriter = new Dumper(new File(file, "feed_" + this.getName() + "_" + Log.timestamp() + ".txt"));
        }
    }

    /**
     * Runs ForwardRunnable on a fresh thread, so the caller returns at once.
     */
    protected final void runInBackground(final String s) {
        new Thread(new ForwardRunnable(this, s)).start();
    }

    protected void refreshInstrument(final TradeEngine tradeEngine) {
        tradeEngine.startTimer();
    }

    /**
     * Returns null when the symbol has no registered id.
     */
    protected final TradeEngine findInstrument(final String s) {
        final Object lock = this.lock;
        synchronized (lock) {
            final Integer idOf = this.instrumentIds.idOf(s);
            return (idOf == null) ? null : ((TradeEngine) this.instruments.get(idOf));
        }
    }

    /**
     * Does nothing for an unknown symbol. Otherwise it drops the engine, releases its id, tells
     * the main frame, and then detaches and disposes the book window.
     */
    protected final void removeInstrument(final String s) {
        final Object lock = this.lock;
        synchronized (lock) {
            final Integer idOf = this.instrumentIds.idOf(s);
            if (idOf == null) {
                return;
            }
            final TradeEngine tradeEngine = (TradeEngine) this.instruments.remove(idOf);
            this.instrumentIds.release(idOf);
            this.subscriber.removeInstrument(s);
            if (tradeEngine != null) {
                final JFrame frame = tradeEngine.getFrame();
                tradeEngine.setFrame(null);
                if (frame != null) {
                    // Errors from dispose are swallowed, so the removal still completes.
                    try {
                        frame.dispose();
                    } catch (Throwable t) {
                    }
                }
            }
        }
    }

    /**
     * Opens the book window for a symbol, or raises the one already open. Nothing opens until the
     * instrument reports ready, and an unknown symbol is only logged.
     */
    @Override
    public final void showBookMap2(final String s) {
        final TradeEngine instrument;
        if ((instrument = this.findInstrument(s)) == null) {
            Log.error("showBookMap(): instr " + s + " not found");
            return;
        }
        final Object lock = this.lock;
        synchronized (lock) {
            if (!instrument.isReady()) {
                Log.info(s, "Is not ready yet. Wait data arrives.");
                return;
            }
            // A disposed frame is no longer displayable, so a window closed with DISPOSE_ON_CLOSE
            // is rebuilt here rather than raised.
            if (instrument.getFrame() != null && instrument.getFrame().isDisplayable()) {
                instrument.getFrame().toFront();
                // State 0 is Frame.NORMAL, which restores a minimised window.
                instrument.getFrame().setState(0);
                Log.info("symbol", s, " already opened");
                return;
            }
            final JPanel panel = new JPanel(new BorderLayout());
            final OrderBookTable orderBookTable = new OrderBookTable(this, instrument.id, panel, instrument.book, instrument.name);
            final ChartToolBar chartToolBar = new ChartToolBar(orderBookTable);
            chartToolBar.addFindWindowItem(this.subscriber);
            final JFrame frame = new ShortcutFrame(s, this, orderBookTable);
            frame.setMinimumSize(new Dimension(680, 400));
            frame.setTitle("BookMap    " + s);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.add(chartToolBar, "North");
            frame.add(panel, "Center");
            // pack gives the frame its final size before it is centred.
            frame.pack();
            orderBookTable.createDialogs();
            AboutDialogs.centerOnScreen(frame);
            frame.addWindowListener(new BookWindowCloseListener(this, instrument));
            instrument.setStrategy(orderBookTable);
            instrument.chart = chartToolBar;
            instrument.setFrame(frame);
            // The frame is shown later on the event thread, while the strategy start and the timer
            // refresh run here under the lock.
            EventQueue.invokeLater(new ShowFrameRunnable(this, frame));
            instrument.strategy.start();
            this.refreshInstrument(instrument);
        }
    }

    /**
     * Makes the named instrument's table live and marks every other open table as waiting for a
     * scroll. It then pushes the range (n, n2) to those tables and matches their follow mode to
     * the selected table's drag button.
     */
    @Override
    public final void selectInstrument(final String s, final long n, final long n2) {
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        boolean followMode = false;
        while (iterator.hasNext()) {
            final TradeEngine tradeEngine;
            // The named instrument must have an open window, because its strategy and chart are
            // used here without a null check.
            if (!(tradeEngine = iterator.next()).name.equals(s)) {
                if (tradeEngine.strategy == null) {
                    continue;
                }
                ((OrderBookTable) tradeEngine.strategy).live = false;
                ((OrderBookTable) tradeEngine.strategy).scrollPending = true;
                tradeEngine.chart.syncButton.setSelected(false);
            } else {
                ((OrderBookTable) tradeEngine.strategy).live = true;
                ((OrderBookTable) tradeEngine.strategy).scrollPending = false;
                // followMode stays false when no instrument carries the name.
                followMode = tradeEngine.chart.dragButton.isSelected();
            }
        }
        this.propagateUpdate(s, n, n2);
        this.syncSelection(followMode);
    }

    /**
     * Clears the live and scroll-pending flags on every open table.
     */
    @Override
    public final void clearSelections() {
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

    /**
     * Applies the range only to other instruments whose tables are waiting for a scroll; the named
     * one is skipped.
     */
    @Override
    public final void propagateUpdate(final String s, final long n, final long n2) {
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        while (iterator.hasNext()) {
            final TradeEngine tradeEngine;
            if ((tradeEngine = iterator.next()).name.equals(s) || tradeEngine.strategy == null || !((OrderBookTable) tradeEngine.strategy).scrollPending) {
                continue;
            }
            tradeEngine.strategy.setRange(n, n2);
        }
    }

    /**
     * For waiting tables whose followMode differs from b, clicking the drag button toggles it, and
     * scrollPending is set again afterwards.
     */
    @Override
    public final void syncSelection(final boolean b) {
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        while (iterator.hasNext()) {
            final TradeEngine tradeEngine;
            if ((tradeEngine = iterator.next()).strategy == null || !((OrderBookTable) tradeEngine.strategy).scrollPending || ((OrderBookTable) tradeEngine.strategy).followMode == b) {
                continue;
            }
            tradeEngine.chart.dragButton.doClick();
            ((OrderBookTable) tradeEngine.strategy).scrollPending = true;
        }
    }

    /**
     * Compacts every book before asking for a GC.
     */
    @Override
    public final void reduceMemory() {
        Log.debug("reducing memory");
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().book.trimOldChunks();
        }
        System.gc();
    }

    @Override
    public final boolean isReplay() {
        return AppConfig.verbose;
    }

    /**
     * Every controller except a ReplayFeed counts as live trading.
     */
    @Override
    public final boolean isLiveTrading() {
        return !(this instanceof ReplayFeed);
    }

    /**
     * Cancels open orders first, outside the lock, then flattens the net position with one limit
     * order on the near side. For example, a long of 5 sells 5 at the bid, and a short of 3 buys 3
     * at the ask. With a zero position it only cancels.
     */
    protected final void closePosition(final TradeEngine instrument) {
        if (instrument == null) {
            return;
        }
        this.cancelOrders(instrument);
        synchronized (this.lock) {
            final int netPosition;
            if ((netPosition = instrument.getNetPosition()) == 0) {
                Log.debug("zero position of ", instrument.name);
                return;
            }
            final OrderData orderData = new OrderData();
            orderData.orderKey = ((netPosition > 0) ? "SELL" : "BUY");
            orderData.quantity = Math.abs(netPosition);
            // The order type travels in the symbol field.
            orderData.symbol = "LMT";
            orderData.price = ((netPosition > 0) ? instrument.quote.bid : instrument.quote.ask);
            orderData.sourceId = this.orderIds.allocate();
            this.orderSender.submitOrder(orderData.sourceId, instrument, new Order2(orderData));
        }
    }

    /**
     * Sends a cancel only for orders that are still active.
     */
    protected final void cancelOrders(final TradeEngine tradeEngine) {
        if (tradeEngine == null) {
            return;
        }
        synchronized (this.lock) {
            for (final Order2 order2 : (Collection<Order2>) tradeEngine.ordersById.values()) {
                if (order2.isActive()) {
                    Log.debug("canceling order ", order2.sourceId);
                    this.orderSender.cancelOrder2(order2.sourceId);
                }
            }
        }
    }

    protected final void registerInstrument(final TradeEngine tradeEngine) {
        tradeEngine.setErrorListener((ErrorListener2) this);
        tradeEngine.setReadyListener((ReadyListener) this);
    }

    protected abstract String formatPrice(final String p0, final double p1, final int p2);

    @Override
    public void connect(final JFrame frame) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void subscribe(final String s, final String s2, final String s3) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void onStart2() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void unsubscribe(final String s) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void attach(final MainFrame subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onOrderClick(final TradeRecord tradeRecord) {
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
    public void cancelOrders(final String s) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void closePositions(final String s) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void reportError(final String s, final Throwable t) {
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
    public void handleError(final String s, final Throwable t) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * The instrument is the order's TradeEngine (OrderManager passes order.book). timeInForce is
     * cleared before the order goes to the engine.
     */
    @Override
    public void onOrderUpdate(final int orderId, final Instrument instrument, final Order2 tif, final PriceQuote priceQuote) {
        Log.debug("openOrder", orderId, instrument.localSymbol);
        final TradeEngine tradeEngine = (TradeEngine) instrument;
        tif.timeInForce = null;
        tradeEngine.submitOrder(tif, this.currentTimeMillis());
    }

    /**
     * Finds the order by id by scanning every instrument. Only Filled and Cancelled, matched
     * ignoring case, change engine state; other statuses only update the order's fields.
     */
    @Override
    public void reportStatus(final int n, final String s, final int filledQuantity, final int visibleQuantity, final double averagePrice, final int n2, final double stopPrice2, final int n3, final String comment2) {
        Log.debug(">>orderStatus", n, s);
        Order2 order = null;
        TradeEngine tradeEngine = null;
        final Iterator<TradeEngine> iterator = this.instruments.values().iterator();
        while (iterator.hasNext()) {
            final TradeEngine p;
            if ((order = (Order2) (p = iterator.next()).ordersById.get(n)) != null) {
                tradeEngine = p;
                break;
            }
        }
        if (tradeEngine != null) {
            order.status2 = s;
            order.filledQuantity = filledQuantity;
            order.visibleQuantity = visibleQuantity;
            order.averagePrice = averagePrice;
            order.stopPrice2 = stopPrice2;
            order.comment2 = comment2;
            final long currentTimeMillis = this.currentTimeMillis();
            if (order.status2.equalsIgnoreCase("Filled")) {
                tradeEngine.deactivateOrder(order);
                Log.debug("Order Filled. id:", n, tradeEngine.symbol, order.orderKey, order.quantity, "at", tradeEngine.priceFormat.format(order.price));
            } else {
                if (!order.status2.equalsIgnoreCase("Cancelled")) {
                    Log.debug("orderStatus id:", n, "status", order.status2);
                    return;
                }
                tradeEngine.cancelOrder(order, currentTimeMillis);
                Log.debug("Order Cancelled. id:", n, tradeEngine.symbol, order.orderKey, order.quantity, "at", tradeEngine.priceFormat.format(order.price));
            }
        } else {
            Log.debug("orderStatus(): can't find order id = " + n);
        }
    }

    /**
     * The instrument is the order's TradeEngine (OrderManager passes order.book). The engine is
     * given execution.orderId, not n.
     */
    @Override
    public void onOrderFill(final int n, final Instrument instrument, final Execution execution) {
        final TradeEngine tradeEngine = (TradeEngine) instrument;
        Log.debug("Execution. Order id:", n, instrument.localSymbol, execution.exchange, execution.account, "ex. shares:", execution.shares, "price:", tradeEngine.priceFormat.format(execution.price), "cumQty:", execution.shares);
        tradeEngine.onExecution(execution.orderId, execution, this.currentTimeMillis());
    }

    @Override
    public final void onReady(final String s) {
        this.subscriber.enableInstrument(s, true);
    }

    protected long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Labels are cached per symbol and price bucket, so prices in the same bucket share one label.
     * The third argument is round(1/n2): a step of 0.25 gives 4.
     */
    @Override
    public final String priceLabel(final String s, final double n, final double n2) {
        HashMap<Integer, String> hashMap;
        if ((hashMap = (HashMap<Integer, String>) this.instrumentCache.get(s)) == null) {
            hashMap = (HashMap) new HashMap<Integer, String>();
            this.instrumentCache.put(s, hashMap);
        }
        final int priceBucket = Dialogs.priceBucket(n, n2);
        String s2;
        if ((s2 = hashMap.get(priceBucket)) == null) {
            s2 = this.formatPrice(s, n, (int) Math.round(1.0 / n2));
            hashMap.put(priceBucket, s2);
        }
        return s2;
    }
}
