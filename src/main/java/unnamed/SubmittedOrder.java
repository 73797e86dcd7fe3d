package unnamed;

import java.util.ArrayList;

public class SubmittedOrder extends OrderData
{
    /**
     * Defaults to true, so non-stop orders are never held back. submitOrder sets it to false for
     * "STP LMT".
     */
    public boolean stopTriggered = true;
    public double originalPrice;
    public int remainingQuantity = 0;
    public int initialQuantity = 0;
    public String orderStatus = "";
    public PriceQuote orderState;
    public ArrayList fills = new ArrayList();
    public int filledQuantity;
    public int visibleQuantity;
    public double averagePrice;
    public double lastFillPrice;
    public String whyHeld;
    public TradeEngine book = null;

    SubmittedOrder()
    {
    }
    
    public SubmittedOrder(OrderData data)
    {
        sourceId = data.sourceId;
        quantity = data.quantity;
        orderTypeCode = data.orderTypeCode;
        price = data.price;
        action = data.action;
        this.stopPrice = data.stopPrice;
        init();
    }
    
    /**
     * Always builds a "LMT" order.
     */
    public SubmittedOrder(int source, boolean isBuy, double limitPrice, double stopPrice, int size)
    {
        sourceId = source;
        quantity = size;
        orderTypeCode = "LMT";
        price = limitPrice;
        action = isBuy ? "BUY" : "SELL";
        this.stopPrice = stopPrice;
        init();
    }

    /**
     * Starts with nothing filled and the full quantity visible. NaN marks an average or last fill
     * price that is not set yet.
     */
    private void init()
    {
        filledQuantity = 0;
        visibleQuantity = quantity;
        averagePrice = Double.NaN;
        lastFillPrice = Double.NaN;
        whyHeld = "";
    }
    
    public final boolean isBuy()
    {
        // Any action other than "BUY", in any case, counts as a sell.
        return action.equalsIgnoreCase("BUY");
    }
    
    public final boolean isActive()
    {
        // Case is ignored. The empty default status counts as active.
        return !orderStatus.equalsIgnoreCase("Cancelled") && !orderStatus.equalsIgnoreCase("Filled");
    }
}
