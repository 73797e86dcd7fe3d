/*
 * Brackets every add, modify and cancel with beforeChange and afterChange, all under the book's
 * lock, so a subclass can gather one change's events and publish them together. It keeps the
 * constructor's sink as originalSink, so a subclass may point sink at itself and still reach the
 * outside.
 */
package unnamed;

/**
 * records all actions
 */
public abstract class RecordingOrderBook extends OrderBook implements EventSink {

    protected final EventSink originalSink;

    protected abstract void beforeChange();
    protected abstract void afterChange();

    public RecordingOrderBook(SimConfig config, EventSink sink) {
        super(config, sink);
        originalSink = sink;
    }

    @Override
    public final synchronized void add(LimitOrder o) {
        beforeChange();
        super.add(o);
        afterChange();
    }


    @Override
    public final synchronized void modify(final ModifyRequest mod) {
        beforeChange();
        super.modify(mod);
        afterChange();
    }



    @Override
    public final synchronized void cancel(CancelRequest c) {
        beforeChange();
        super.cancel(c);
        afterChange();
    }

    @Override
    public final void recordValue(String symbol, double levelPrice, double priceScale) {
        originalSink.recordValue(symbol, levelPrice, priceScale);
    }
 }
