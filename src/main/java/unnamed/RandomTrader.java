/*
 * A simulated trader that, until stopped, sleeps 20 ms per step and then adds, modifies or cancels
 * one order at random. activeIds lists its resting ids beside the inherited map, so that a random
 * order can be picked by index. Both are updated only through the book's callbacks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Random;

public final class RandomTrader extends Agent {

    private final ArrayList activeIds = new ArrayList();
    private Random random = new Random(System.currentTimeMillis() % 10000);

    public RandomTrader(OrderBook book) {
        super(book);
    }

    private LimitOrder pickOrder() {
        if (activeIds.isEmpty())
            return null;
        else {
            final int i = random.nextInt(activeIds.size());
            final long id = ((Long) activeIds.get(i)).longValue();
            return (LimitOrder) ordersById.get(Long.valueOf(id));
        }

    }


    private int randomSize() {
        // 10 times a lognormal draw, so the median is 10; a Gaussian of -3 gives about 0.5, which
        // rounds to 0 and is lifted to 1.
        return Math.max(1, (int)Math.round(10*Math.exp(random.nextGaussian()) ));
    }

    private int randomPrice(final boolean isBuy) {
        // With mid 11900 and a zero Gaussian, a buy gets 11898 and a sell 11902; the pull equals
        // 0.002 * (11900 - mid), so it is -0.2 at mid 12000.
        final double mid = book.midPrice();


        // random walk around the mid, biased against the order's side
        double newPrice = mid + 10 * (0.2 * (isBuy ? -1 : 1) + random.nextGaussian());
        // pull towards the target price
        newPrice = newPrice + 0.001 * (23800-  2 * mid) ;

        // mid, and so newPrice, is NaN while either side is empty.
        if (Double.isNaN(newPrice))
            return 11800 + random.nextInt(200); // give a small price range
        else
            return Math.min(12000, Math.max(11800, (int)Math.round(newPrice )));
    }

    @Override
    public final void onCancel(long orderId) {
        activeIds.remove(Long.valueOf(orderId));
        super.onCancel(orderId);
    }

    @Override
    public final void onAdd(LimitOrder o) {
        activeIds.add(Long.valueOf(o.orderId));
        super.onAdd(o);
    }


    @Override
    protected final void act() {
        // actionCount is static, so all agents count toward the same limit.
        while (running && ++actionCount!=Integer.MAX_VALUE) {
            try {
                Thread.sleep(20, 0);
            } catch (InterruptedException e) {
                // no worries
            }
            // pick event type
            final double r = random.nextDouble();
            // penalty falls as resting orders grow: with none it is 1 and almost every step adds;
            // near 693 orders it is 0.5, giving an add above 0.5, a modify above 0.25 and a cancel
            // otherwise.
            final double penalty = Math.exp(-0.001 * ordersById.size());

            if (r > 1 - penalty) {
                final LimitOrder o = new LimitOrder();
                o.orderId = IdGenerator.nextId();
                o.isBuy = random.nextBoolean();
                o.price = randomPrice(o.isBuy);
                o.quantity = randomSize();
                o.listener = this;
                book.add(o);
            } else if (r > 0.5 * (1 - penalty) ){
                final LimitOrder old = pickOrder();
                if (old != null) {
                    final ModifyRequest mod = new ModifyRequest();
                    mod.orderId = old.orderId;
                    mod.price = randomPrice(old.isBuy);
                    mod.quantity = randomSize();
                    book.modify(mod);
                }
            } else {
                final LimitOrder old = pickOrder();
                if (old != null) {
                    final CancelRequest req = new CancelRequest();
                    req.orderId = old.orderId;
                    book.cancel(req);
                }
            }
        }
    }

}
