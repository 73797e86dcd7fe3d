/*
 * An order with its side and the listener the book notifies; toString gives its id, side, price
 * and quantity separated by spaces.
 */
package unnamed;

public final class LimitOrder extends ModifyRequest
{
   public boolean isBuy;
   public OrderListener listener;

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(orderId);
        sb.append(" ");
        sb.append(isBuy ? "BUY" : "SELL");
        sb.append(" ");
        sb.append(price);
        sb.append(" ");
        sb.append(quantity);
        return sb.toString();
    }
}
