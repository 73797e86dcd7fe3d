/*
 * Callback contract that receives a TT_Provider through add_listener and then instrument results,
 * depth notices and increments, snapshots, trades, status, warnings and order events, each keyed
 * by an expression string. CQG_Listener extends it, so any CQG implementation must implement every
 * method here too.
 */
package tt_interface;

public interface TT_Listener {

    void add_listener(TT_Provider provider);

    void add_instrument(String expression, String alias, String provider, double min_tick, double tick_value);

    void instrument_not_found(String expression, String alias, String provider, String reason);

    void on_depth(String expression, String provider);

    /**
     * The two arrays come separately per call and the signature does not tie their lengths, so an
     * implementation must check they match before indexing them in step.
     */
    void on_depth_incr(String expression, boolean is_bid, int[] level, int[] scaled_level_size);

    void on_snapshot(String expression, double bid_price, int bid_size, double ask_price, int ask_size);

    /**
     * is_bid and aggressor are ints here, unlike the boolean is_bid in on_order_rejected.
     */
    void on_trade(String expression, double price, int scaled_volume, int is_bid, int aggressor);

    void on_aux(String expression);

    void on_warn(String expression, boolean clear);

    void fini();

    /**
     * high is a double while low, open_interest, settlement_price and limit are ints.
     */
    void on_status(String expression, double high, int low, int open_interest, int settlement_price, int limit);

    void on_order_rejected(String order_id, String expression, boolean is_buy, double price, int quantity);

    /**
     * limit_price and stop_price are ints here, whereas TT_Provider.send_order takes both as
     * doubles.
     */
    void on_order_submitted(String order_id, String expression, boolean is_buy, int limit_price, int stop_price, double price, String reason, String exchange);

    void on_order_updated(String order_id, String expression, int quantity, int filled, int remaining, double price, String reason, String exchange);

    void on_order_filled(String order_id, String expression, int limit, int bid_size, int ask_size);

    void on_execution(String order_id, String expression, String alias, int quantity, double price, boolean is_buy);

    void on_order_deleted(String order_id, String expression, int limit_exchange, int bid_size, int ask_size);

    void on_order_held(String order_id, String expression, boolean geq, int quantity, double price, int is_bid);
}
