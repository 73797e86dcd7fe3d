/*
 * Callback contract that receives a Ninja_Provider through add_listener and then connection
 * status, warnings, instrument add and remove results, depth, quotes, trades, status and order
 * events. Unlike CQG_Listener, it extends nothing. Instruments appear as a commSymbol, a
 * nativeSymbol or a plain symbol depending on the callback.
 */
package ninja_interface;

public interface Ninja_Listener
{
    void add_listener(Ninja_Provider provider);

    void on_connection_status(int trading_status, int data_status);

    void on_warn(String msg, boolean is_fatal);

    void fini();

    void add_instrument(String type, String commSymbol, String nativeSymbol, double tickSize, double tickValue, String currency, String name);

    void instrument_not_found(String symbol, String exchange, String currency, String error_message);

    void remove_instrument(String type, String commSymbol);

    /**
     * operation arrives as a String while side, level and status are ints.
     */
    void on_depth_data(String symbol, int position, String operation, int side, int level, double price, long volume, int status);

    void order_book_reset(String symbol);

    /**
     * size is a long here, while on_trade takes an int size.
     */
    void on_data(String symbol, int md_type, double price, long size);

    void on_trade(String symbol, double price, int size, int aggressor, int bid_size);

    void on_status(String symbol, double price, int bid_size, int ask_size, int volume, int open_interest);

    /**
     * Order callbacks name instruments by nativeSymbol, whereas market-data callbacks take a plain
     * symbol.
     */
    void on_new_order(String id, String nativeSymbol, boolean buy, double price, int quantity, String orderType);

    void on_order_updated(String id, String nativeSymbol, double price, int quantity, String orderType);

    void on_order_cancelled(String id, String nativeSymbol, String orderType);

    void on_execution(String id, String nativeSymbol, double price, int quantity, String order_type);
}
