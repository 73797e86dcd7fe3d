/*
 * Minimal callbacks keyed by an expression string: instrument registration, trades, quotes and a
 * depth notice carrying only the expression.
 */
package s5_interface;

public interface S5_Listener {
    void add_instrument(String expression, double min_tick, double tick_value);

    void on_trade(String expression, boolean is_bid, double price, int size);

    void on_quote(String expression, boolean is_bid, double price, int size);

    void on_depth(String expression);
}
