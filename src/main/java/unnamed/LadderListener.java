package unnamed;

/**
 * Callbacks the ladder uses to place or move orders; LadderTradeEngine always passes size 1.
 */
public interface LadderListener
{
    /**
     * place an order
     * @param channel engine name
     * @param isBuy true for a buy order
     * @param price order price
     * @param size order size
     */
    void placeOrder(String channel, boolean isBuy, double price, int size);

    /**
     * move an order
     * @param order order to be modified
     * @param price new price
     * @param size new size
     */
    void moveOrder(SubmittedOrder order, double price, int size);
}
