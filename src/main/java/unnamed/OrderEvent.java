package unnamed;

/**
 * One entry of Order.history: what happened to the order, when, and its price and quantity then.
 */
public final class OrderEvent {
    public long timestamp;
    public OrderEventType type;
    public double price;
    public int quantity;

    public OrderEvent(long timestamp, OrderEventType type, double price, int quantity) {
        this.timestamp = timestamp;
        this.type = type;
        this.price = price;
        this.quantity = quantity;
    }
}
