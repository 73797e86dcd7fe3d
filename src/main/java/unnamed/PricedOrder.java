package unnamed;

public final class PricedOrder extends SubmittedOrder
{
    public double priceLevel;

    public PricedOrder(int orderId, boolean side, double priceLevel,
                       double originalLimitPrice, int orderQuantity)
    {
        // originalLimitPrice is not used; the superclass gets NaN in its place.
        super(orderId, side, priceLevel, Double.NaN, orderQuantity);
        this.priceLevel = priceLevel;
    }
}
