package unnamed;

/**
 * For event type 1, OrderBook sends volume deltas, while LevelOrderBook publishes absolute level
 * volume.
 */
public interface EventSink {

    void recordValue(String key, double value, double time);
    // eventType: 0 = best quote, 1 = level volume, 2 = trade
    void recordLevel(String symbol, int eventType, boolean isBid, int price, int value);
    void logMessage(String msg);
}
