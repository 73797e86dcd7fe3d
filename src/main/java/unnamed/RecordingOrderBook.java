package unnamed;

/**
 * records all actions
 */
public abstract class RecordingOrderBook extends OrderBook implements EventSink {

    /**
     * Keeps the sink given at construction, because a subclass may point the inherited sink at
     * itself.
     */
    protected final EventSink sink2;

    protected abstract void beforeChange();
    protected abstract void afterChange();

    public RecordingOrderBook(SimConfig config, EventSink sink) {
        super(config, sink);
        sink2 = sink;
    }

    @Override
    public final synchronized void add2(Order3 o) {
        // Runs under the same lock as the change, so the hooks bracket exactly one whole
        // operation.
        beforeChange();
        super.add2(o);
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
    public final void recordValue(String symbol, double brightness, double tickSize) {
        sink2.recordValue(symbol, brightness, tickSize);
    }
 }
