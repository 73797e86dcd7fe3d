package unnamed;

public final class PricedOrder extends Order2
{
    public double priceLevel;

    public PricedOrder(int orderId, boolean side, double priceLevel,
                       double priceLevel2, int orderQuantity)
    {
        // priceLevel2 is not used; the superclass gets NaN in its place.
        super(orderId, side, priceLevel, Double.NaN, orderQuantity);
        this.priceLevel = priceLevel;
    }
}
