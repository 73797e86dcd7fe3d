/*
 * Receives the order simulator's output: order updates, fills, and status reports that carry
 * quantities, prices and a held reason.
 */
package unnamed;

public interface OrderCallbacks
{
    public void onOrderUpdate(int id, Instrument instrument, SubmittedOrder order, PriceQuote quote);
    public void reportStatus(int sourceId, String status, int filledQuantity, int visibleQuantity,
                             double averagePrice, int permId, double lastFillPrice, int clientId, String whyHeld);
    public void onOrderFill(int id, Instrument instrument, Execution fill);
}
