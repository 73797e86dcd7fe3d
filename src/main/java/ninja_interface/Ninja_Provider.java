/*
 * Outbound operations: subscription, order entry and cancellation, closing positions and shutdown,
 * each keyed by a symbol string.
 */
package ninja_interface;

public interface Ninja_Provider {
    void shut_down();

    void subscribe(String commSymbol, String nativeSymbol, String currency);

    void unsubscribe(String exchangeSymbol);

    /**
     * Takes no price argument, unlike TT_Provider.send_order; the caller supplies the id.
     */
    void send_order(String exchangeSymbol, boolean isBuy, String id, int quantity);

    void cancel_order(String exchangeSymbol, String id);

    void cancel_all(String exchangeSymbol);

    void close_positions(String exchangeSymbol);
}
