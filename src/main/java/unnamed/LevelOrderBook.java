/*
 * Turns the base book's per-order events into per-price-level output. Each add, modify or cancel
 * first clears the per-change buffers. During the change, recordLevel keeps running volume per
 * price and collects traded size per price. Afterwards, afterChange sends the outside sink the
 * trades, then any changed best bid or ask, then the new volume of every touched level, and
 * finally the symbol as a log message.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class LevelOrderBook extends RecordingOrderBook {

    /**
     * Running totals per price built from the volume deltas of type 1 events; a level that empties
     * stays here at 0, so volumeAt finds every price once it has been seen.
     */
    private TreeMap buyVolume = new TreeMap(Collections.reverseOrder()); //Integer price, Integer quantity
    private TreeMap sellVolume = new TreeMap(Collections.reverseOrder()); //Integer price, Integer quantity
    private BestQuotes topOfBook = new BestQuotes();
    /**
     * Prices touched in the current change, with bids highest first and asks lowest first, so
     * published levels run outward from the best price.
     */
    private TreeSet changedBids = new TreeSet(Collections.reverseOrder());
    private TreeSet changedAsks = new TreeSet();
    private TreeMap tradedVolume = new TreeMap();
    /**
     * Side of the incoming order in the first trade of a change; it keeps its value through
     * changes that have no trade.
     */
    private boolean lastSide;

    public LevelOrderBook(SimConfig config, EventSink sink) {
        super(config, sink);
        // Routes the base book's events through recordLevel here, while originalSink still reaches the
        // outside sink.
        this.sink = this;
    }

    /**
     * Type 0 events match no case and are dropped. Volume events arrive as deltas, e.g. a level
     * holding 10 that loses 4 to a trade receives -4 and ends at 6.
     */
    @Override
    public final void recordLevel(String symbol, int type, boolean isBuy, int hundredths, int size) {
        numEvents ++;
        switch (type) {
            case 1: // volume change at a level
                final TreeSet changedSide = isBuy ? changedBids : changedAsks;
                changedSide.add(hundredths);

                final Map levels = isBuy ? buyVolume : sellVolume;
                final Integer curSize = (Integer) levels.get(hundredths);
                if (curSize == null)
                    levels.put(hundredths, size);
                else levels.put(hundredths, curSize.intValue()+size);
                break;
            case 2: // traded volume per price level
                // Only the first trade of a change sets lastSide, because every trade in one
                // change comes from the same incoming order.
                if (tradedVolume.isEmpty())
                    lastSide = isBuy;
                final Integer curLvlSize = (Integer) tradedVolume.get(hundredths);
                if (curLvlSize == null)
                    tradedVolume.put(hundredths, size);
                else
                    tradedVolume.put(hundredths, curLvlSize.intValue() + size);
                break;
        }
    }

    @Override
    protected final void beforeChange() {
        changedBids.clear();
        changedAsks.clear();
        tradedVolume.clear();
    }

    @Override
    protected final void afterChange() {
        // A buy sweeps the asks upward and a sell sweeps the bids downward, so trades go out in
        // the order they filled.
        for (Iterator it = (lastSide ? tradedVolume : tradedVolume.descendingMap()).entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry e = (Map.Entry) it.next();
            originalSink.recordLevel(config.symbol, 2, lastSide, ((Integer)e.getKey()).intValue(), ((Integer)e.getValue()).intValue());
        }

        updateBest(true, bids.firstEntry());
        updateBest(false, asks.firstEntry());

        publishChanged(lastSide);
        publishChanged(!lastSide);

        originalSink.logMessage(this.config.symbol);
    }

    /*
    what do we send out?
    1. the traded volume per level
    2. the BBO if it changes
    3. the volume of every changed level
    */
    private void updateBest(final boolean isBid, Map.Entry best) {
        int existingVol = 0;
        // An empty side reports 11800 for bids or 12000 for asks, with volume 0; these are the
        // bounds RandomTrader keeps its prices within.
        final int bestPrice = best!=null ? ((Integer)best.getKey()).intValue() : (isBid ? 11800 : 12000 );
        if (best!=null)
            existingVol = volumeAt(isBid, ((Integer)best.getKey()).intValue());

        if (isBid) {
            // topOfBook starts at all zeros, so the first change publishes both sides; after that,
            // a quote goes out only when its price or size moves.
            if (topOfBook.bidPrice!=bestPrice || topOfBook.bidQty!=existingVol) {
                topOfBook.bidPrice = bestPrice;
                topOfBook.bidQty = existingVol;
                    originalSink.recordLevel(this.config.symbol, 0, isBid, bestPrice,  topOfBook.bidQty);
            }
        } else {
            if (topOfBook.askPrice!=bestPrice || topOfBook.askQty != existingVol) {
                topOfBook.askPrice = bestPrice;
                topOfBook.askQty = existingVol;
                    originalSink.recordLevel(this.config.symbol, 0, isBid, bestPrice,  topOfBook.askQty);
            }
        }
    }

    private void publishChanged(boolean isBid) {
        final TreeSet changedSide = isBid ? changedBids : changedAsks;
        for (Iterator it = changedSide.iterator(); it.hasNext(); ) {
            final Integer price = (Integer) it.next();
            final int vol = volumeAt(isBid, price.intValue());
            originalSink.recordLevel(this.config.symbol, 1, isBid, price.intValue(), vol);
        }
    }


    private int volumeAt(boolean isBid, int price) {
        return  ((Integer)(isBid ? buyVolume : sellVolume).get(price)).intValue(); //only called for prices present in the map

    }

    @Override
    public final void logMessage(String msg) {
        originalSink.logMessage(msg);
    }

}
