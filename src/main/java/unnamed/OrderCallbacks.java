package unnamed;

/**
 * Receives order events from OrderManager, usually while its lock is held.
 */
public interface OrderCallbacks
{
    public void onOrderUpdate(int id, Instrument book, Order2 orderStatus, PriceQuote statusDate);
    public void reportStatus(int sourceId, String status, int filledQuantity, int visibleQuantity,
                             double averagePrice, int orderId, double stopPrice, int permId, String comment);
    public void onOrderFill(int id, Instrument book, Execution fill);
}
