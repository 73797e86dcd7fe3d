package unnamed;

import javax.swing.JFrame;

/**
 * What the frames, the book windows and the start-up code ask of a feed controller. Every feed
 * (BookMapController and its subclasses) answers these under these names.
 */
public interface TradingEngine extends TimeSource {
    /** Stores the main frame that shows the feed's instruments. */
    void attach(MainFrame frame);

    /** The frame's first button: the connect dialog, or the replay file dialog. */
    void connect(JFrame frame);

    void subscribe(String symbol, String exchange, String type);

    /** Drops an instrument's subscription; the feed then removes it. */
    void unsubscribe(String name);

    /** Opens the book window of an instrument, or raises the open one. */
    void showBookMap(String name);

    /** One-click trading from a book window. */
    void onOrderClick(OrderClick click);

    void pause();

    void resume();

    void speedUp();

    void slowDown();

    long getReplayTimestamp();

    /** Unsubscribes everything and closes the feed file. */
    void fini();

    /** Ends the provider and the process. */
    void shutdown();

    /** Hands the main window's native handle to the provider. */
    void setWindowHandle(long handle);

    /** The feed's name, also used in the recorded file's name. */
    String getName();

    /** Cached price label of a symbol for a price step. */
    String priceLabel(String symbol, double price, double step);

    void reportError(String name, Throwable t);

    void cancelOrders(String name);

    void closePositions(String name);

    /** Makes this instrument's chart lead the linked charts. */
    void selectInstrument(String name, long start, long end);

    void clearSelections();

    void propagateUpdate(String name, long start, long end);

    void syncSelection(boolean dragMode);

    /** True when orders go to the real market. */
    boolean isRealTrading();

    /** True unless the data comes from a replayed file. */
    boolean isLiveTrading();
}
