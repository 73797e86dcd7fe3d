/*
 * Callbacks the book makes as an order enters and as it leaves.
 */
package unnamed;

public interface OrderListener {
    void onCancel(long orderId);
    void onAdd(LimitOrder o);
}
