/*
 * Outbound operations: subscription, price formatting, order entry with limit and stop prices,
 * cancellation and shutdown. CQG_Provider inherits all of them unchanged.
 */
package tt_interface;

public interface TT_Provider {
    void subscribe(String expression, String alias, String quantity_scale);

    void unsubscribe(String expression);

    String format_price(String expression, double price);

    void drag_and_drop(int window_handle);

    void fini();

    void shut_down();

    void send_order(String expression, boolean is_buy, double limit_price, double stop_price, int quantity);

    /**
     * Takes the order id first, whereas PB_Provider and Ninja_Provider cancel_order take the
     * instrument first.
     */
    void cancel_order(String order_id, String expression);

    void cancel_all(String expression);

    void close_positions(String expression);
}
