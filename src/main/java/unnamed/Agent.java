/*
 * Base for trading agents that run act on a worker thread and track their own resting orders.
 * startAndWait sets running before starting that thread, and blocks until act returns unless it is
 * called on the Swing event thread. stop clears running and logs the shared event and action
 * counts. The book calls onAdd and onCancel, which keep ordersById keyed by a boxed Long order id.
 */
package unnamed;

import java.util.HashMap;

import javax.swing.SwingUtilities;

public abstract class Agent implements OrderListener {

    protected final OrderBook book;
    protected boolean running = false;
    public static int actionCount= 0;


    protected abstract void act();


    protected HashMap ordersById = new HashMap();


    public Agent(final OrderBook book) {
        this.book = book;
    }


    public final void stop() {
        running = false;
        Log.print("num events", OrderBook.numEvents, "num actions", actionCount );
    }

    public final void startAndWait() {
        running = true;
        final Thread thread = new Thread(new AgentRunner(this));
        thread.start();
        if (!SwingUtilities.isEventDispatchThread())
            try {
                thread.join();
            } catch (InterruptedException e) {
                // no worries
            }

    }


    /**
     * @see unnamed.OrderListener#onCancel(long)
     */
    @Override
    public void onCancel(long orderId) {
        ordersById.remove(Long.valueOf(orderId));
    }

    /**
     * @see unnamed.OrderListener#onAdd(unnamed.LimitOrder)
     */
    @Override
    public void onAdd(LimitOrder order) {
        ordersById.put(Long.valueOf(order.orderId), order);
    }
}
