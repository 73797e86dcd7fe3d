/*
 * Outbound subscription and order operations keyed by expression; orders carry a caller-chosen
 * reference and no price.
 */
package torleria;

public interface PB_Provider {
    void subscribe(String expression);

    void unsubscribe(String expression);

    void send_order(String expression, boolean is_buy, String reference, int quantity);

    void cancel_order(String expression, String reference);

    void cancel_all(String expression);

    void close_positions(String expression);
}
