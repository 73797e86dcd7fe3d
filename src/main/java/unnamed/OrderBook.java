/*
 * A price-time matching engine in which each price holds a FIFO queue of resting orders, with bids
 * sorted highest first and asks lowest first. An incoming order trades against the front of the
 * opposite side while the prices cross, and any remainder joins the back of its own level. Every
 * trade and every change in resting volume goes to sink. Each order's listener gets onAdd when the
 * order enters and onCancel when it leaves or fully fills.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/*
 * this matching engine is thread safe for any number of readers/writers
 */
public class OrderBook {

    public static int numEvents=0;
    protected final TreeMap bids = new TreeMap(Collections.reverseOrder()); // Integer price, e.g., ... 104, 103, ...
    protected final TreeMap asks = new TreeMap(); // Integer price, e.g., 103, 104, ...
    private final HashMap ordersById = new HashMap();
    protected final SimConfig config;
    EventSink sink;



    public OrderBook(final SimConfig config, EventSink sink) {
        this.config = config;
        this.sink = sink;
    }


    public synchronized void add(LimitOrder o) {
        insert(o);
    }

    public synchronized void  cancel(CancelRequest request) {
        removeOrder(request);
    }

    public synchronized void modify(final ModifyRequest mod) {
        // Unknown ids, including orders already filled or cancelled, are ignored.
        final LimitOrder old = (LimitOrder) ordersById.get(mod.orderId);
        if (old != null) {
            // Only a pure size cut keeps the order's place in its queue; a price change or a size
            // increase loses priority.
            if (mod.price == old.price &&
                    mod.quantity < old.quantity) { //reducing quantity and no price change
                // The delta is negative, e.g. cutting 10 to 6 records -4 at that level.
                sink.recordLevel(config.symbol, 1, old.isBuy, old.price, mod.quantity-old.quantity);

                old.quantity = mod.quantity;

            } else {  // cancel and re-insert
                // removeOrder calls onCancel and insert then calls onAdd again, so the id leaves
                // and re-enters the agent's tracking; the order may also trade at its new price.
                removeOrder(mod);
                old.quantity = mod.quantity;
                old.price = mod.price;
                insert(old);
            }
        }
    }



    /*
    match against existing
    */
    private void insert(LimitOrder o) {
        // onAdd comes before matching, so a listener sees the order even when it fills completely
        // and then gets onCancel.
        o.listener.onAdd(o);
        TreeMap opposite = o.isBuy ? asks : bids;
        while (!opposite.isEmpty() && o.quantity > 0) {
            final Map.Entry e = opposite.firstEntry();
            // Matching stops once prices no longer cross: a buy at 11900 stops at an ask of 11901.
            if (o.isBuy ? ((Integer)e.getKey()).intValue() > o.price : ((Integer)e.getKey()).intValue() < o.price)
                break;

            final LinkedList queue = (LinkedList) e.getValue();
            while (!queue.isEmpty()) {
                final LimitOrder old = (LimitOrder) queue.getFirst();
                // Trades print at the resting order's price, with the incoming side, for the
                // smaller of the two sizes.
                sink.recordLevel(config.symbol, 2, o.isBuy, old.price, Math.min(old.quantity, o.quantity) );

                if (old.quantity <= o.quantity) {
                    // discard old
                    removeOrder(old);
                    o.quantity -= old.quantity;
                } else { // keep old
                    old.quantity -= o.quantity;
                    // Recorded before o.quantity is zeroed, so the delta equals the traded size.
                    sink.recordLevel(config.symbol, 1, old.isBuy, old.price, -o.quantity );
                    o.quantity = 0;
                }
                if (o.quantity == 0)
                    break;
            }
            if (queue.isEmpty()) // no more left in this list
                opposite.remove(e.getKey());
        }
        if (o.quantity > 0) {
            // The key autoboxes to Long, which must match the Long.valueOf lookup in removeOrder.
            ordersById.put(o.orderId, o);
            final TreeMap side = o.isBuy ? bids : asks;
            LinkedList queue = (LinkedList) side.get(o.price);
            if (queue == null) {
                queue = new LinkedList();
                side.put(o.price, queue);
            }
            queue.add(o);
            sink.recordLevel(config.symbol, 1, o.isBuy, o.price, o.quantity );

        }  else
            o.listener.onCancel(o.orderId);
    }



    /**
     * Unknown ids do nothing; otherwise the order leaves the index, its queue and possibly its
     * price level, and the lost volume is reported.
     */
    private void removeOrder(CancelRequest request) {
        final LimitOrder old = (LimitOrder) ordersById.remove(Long.valueOf(request.orderId));
        if (old != null) {
            final TreeMap side = old.isBuy ? bids : asks;
            final LinkedList queue = (LinkedList) side.get(old.price);
            queue.remove(old);
            if (queue.isEmpty())
                side.remove(Integer.valueOf(old.price));
            sink.recordLevel(config.symbol, 1, old.isBuy, old.price, -old.quantity);
            old.listener.onCancel(old.orderId);
        }
    }


    /**
     * For example, 11900 and 11910 give 11905.0; the result is NaN while either side is empty.
     */
    public final synchronized double midPrice() {
        if (!bids.isEmpty() && !asks.isEmpty())
            return 0.5 * (((Integer)bids.firstKey()).intValue() + ((Integer)asks.firstKey()).intValue());
        else
            return Double.NaN;
     }

}
