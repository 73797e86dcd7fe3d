/*
 * Callback contract for instrument lookup results, book depth and resets, quotes, trades, status
 * and the order life cycle, all keyed by a symbol string. It has no add_listener method, so a
 * PB_Provider is not handed over through this interface.
 */
package torleria;

public interface PB_Listener {
    void add_instrument(String symbol, double min_tick, double tick_value, int display_price_data);

    void instrument_not_found(String symbol, String reason);

    /**
     * Here operation and side are ints, and the parameter order differs from
     * Ninja_Listener.on_depth_data.
     */
    void on_depth_data(String symbol, int position, int operation, double price, int size, int side);

    void order_book_reset(String symbol);

    /**
     * size is a long here, while on_trade takes an int size.
     */
    void on_quote(String symbol, boolean is_bid, double price, long size);

    void on_trade(String symbol, double price, int size, int aggressor);

    void on_status(String symbol, double price, int bid_size, int ask_size, int volume, int open_interest);

    void on_order_rejected(String order_id, String symbol, boolean is_buy, double price, int quantity, String message);

    void on_order_submitted(String order_id, String symbol, boolean is_buy, double price, int quantity);

    void on_order_updated(String order_id, String symbol, double price, int quantity);

    void on_execution(String order_id, String symbol, double price, int quantity);

    void on_order_canceled(String order_id, String symbol);

    void on_order_filled(String order_id, String symbol);
}
