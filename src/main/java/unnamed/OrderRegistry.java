package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * finds the related order. Converts id to index
 */
final class OrderRegistry
{
    /**
     * Maps order id to its index in orderList.
     */
    HashMap indexByOrderId = new HashMap();
    // registered orders
    ArrayList orderList = new ArrayList();

    OrderRegistry()
    {
    }

    /**
     * returns order based on its id
     *
     * @param orderId order id
     * @return order
     */
    Order find(int orderId)
    {
        Integer index = (Integer) indexByOrderId.get(orderId);
        // Null when the id was never registered.
        return index == null ? null : (Order) orderList.get(index);
    }
}
