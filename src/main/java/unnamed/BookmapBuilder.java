package unnamed;

import java.util.ArrayList;
import java.util.Map;

/**
 * Collects timestamped book events into chunks and can replay a time window into a DepthTracker.
 * Bar.bidSize is the event kind: 0 bid quote, 1 ask quote, 2 and 3 bid-side and ask-side level
 * events as BookState applies them, 4 trade, 5 reset.
 */
public final class BookmapBuilder implements ValueCallback
{

    // The field scale stores the current scale value
    private int scale = 1;

    /**
     * Only ever raises the scale, in steps of 3, 5, 10, 20 and 50. Values of 2 or less, or values
     * not above the current scale, change nothing. Example: 12 with scale 1 gives 10, and a later
     * 9 is ignored.
     */
    @Override
    public final void onValue(int inc)
    {
        if (inc > scale)
        {
            if (inc > 30) {
                setScale(50);
            } else if (inc > 18) {
                setScale(20);
            } else if (inc > 8) {
                setScale(10);
            } else if (inc > 4) {
                setScale(5);
            } else if (inc > 2) {
                setScale(3);
            }
        }
    }

    /**
     * A bookmap built later takes the scale through MarketStats.level.
     */
    private void setScale(int inc) {
        scale = inc;
        if (bookmap != null)
        {
            bookmap.scaleMode = scale;
        }
    }
    // The field enabled is a boolean flag indicating whether the trade statistics are kept when the bookmap is rebuilt
    public static boolean enabled = true;
    private long lookback = 1500L;

    /**
     * Stored relative to the first chunk, so getStartTime returns inc until trimOldChunks drops
     * that chunk. After that, the start moves with the new first chunk. Throws if no chunk exists
     * yet.
     */
    public final void setOffset(long inc) { lookback = inc - ((TimeNode) chunks.get(0)).time; }

    private final ArrayList chunks = new ArrayList();
    private TimeNode currentChunk = null;



    /**
     * Drops the oldest half of the chunks, rounding down, and releases their recorded memory. With
     * one chunk nothing is removed, and currentChunk, being last, is never removed.
     */
    public final void trimOldChunks()
    {
        synchronized (lock)
        {
            int count = chunks.size();
            for (int i = 0; i < count / 2; i++)
            {
                TimeNode node = null;
                node = (TimeNode) chunks.remove(0);
                MemoryMonitor.releaseUsage(node.block.blockTime);
            }
        }
    }

    private DepthTracker bookmap = null;
    private final Object lock = new Object();
    public static int minLevels = 250;
    
    /**
     * Builds a new DepthTracker for the window at resolution res and replays stored events into
     * it. Returns the previous bookmap, possibly null, when res is below 1 or the window yields no
     * columns, rows or prices.
     */
    public final DepthTracker createBookmap(long start, long end, long res, long now)
    {
        synchronized( lock)
        {
            if (res < 1)
            {
                Log.warn("create_bookmap(): resolution " + res);
                return bookmap;
            }
            // The window is clamped into stored data and made at least 100 long, and res is capped
            // at 1% of the span. Example: start 0, end 10000, res 500 gives res 100 and 101
            // columns.
            start = Math.max(start, getStartTime());
            start = Math.min(start, lastTime);
            end = Math.max(end, start + 100);
            res = Math.max(1, Math.min(res, (long) ((end - start) * 0.01)));


            // first is the last chunk starting at or before start, or 0 if none does. last is the
            // last chunk starting at or before end, and is never before first. The second loop
            // continues from where the first stopped.
            int first = 0, last, i;
            for (i = 1; i < chunks.size(); i++)
            {
                if (((TimeNode) chunks.get(i)).time > start)
                    break;
                first = i;
            }

            last = first;
            for (; i < chunks.size(); i++)
            {
                if (((TimeNode) chunks.get(i)).time > end)
                    break;
                last = i;
            }

            PriceRange limits = collectPriceRange(first, last, start, end);

            // Clamp the price range so the bookmap does not exceed the allowed number of levels
            PriceRange pl = limits;
            int level = minLevels;
            int space = DepthTracker.maxLevels;

            // pl is the same object as limits, so this trim also changes limits and the depth
            // below. The height counts maxLevels extra rows above and below the range. When it
            // exceeds minLevels, the end touched earlier is trimmed and the more recent end is
            // kept, leaving exactly minLevels rows.
            int sz = (pl).max - (pl).min + 1 + 2 * space;

            int ediff = sz - level;
            if (ediff > 0)
            {
                if ((pl).maxTime > (pl).minTime)
                {
                    Log.warn("Price_Limits.validate(): update MIN", (pl).min, (pl).min + ediff);
                    (pl).min += ediff;
                }
                else
                {
                    Log.warn("Price_Limits.validate(): update MAX", (pl).max, (pl).max - ediff);
                    (pl).max -= ediff;
                }
            }

            // Midpoint of the clamped range, converted to a price. Example: levels 400 to 420 at
            // tick 0.25 give 102.5.
            double anchorPrice = tickSize * 0.5 * (limits.min + limits.max);
            MarketStats b = new MarketStats();
            b.startTime = start;
            // endTime receives the resolution.
            b.endTime = res;
            b.count = (int) ((end - start) / res + 1);
            b.depth = limits.max - limits.min + 1 + 2 * DepthTracker.maxLevels;
            b.average = tickSize;
            b.level = scale;
            b.ratio = anchorPrice;
            b.timestamp = start;
            b.high = anchorPrice;
            b.low = anchorPrice;

           
            // Sentinel-valued or empty ranges leave the previous bookmap in place.
            if (!(b.count > 0 && b.depth > 0 && limits.max != Integer.MIN_VALUE && limits.min != Integer.MAX_VALUE))
            {
                return bookmap;
            }

            // History is fed with setBoundedPrice(false). It is switched back on before advanceTo
            // and before addEvent draws live events.
            bookmap = new DepthTracker(b);
            bookmap.setBoundedPrice(false);
            feedBookmap(first, last);
            bookmap.setBoundedPrice(true);

            bookmap.advanceTo(now);

       
        }
        return bookmap;
    }

    /**
     * Returns the last size stored for the price's level in the live state, or 0 when there is no
     * chunk or the level was never seen. Updates that clear a level by position or by price do not
     * write 0, so a cleared level can keep its last nonzero size.
     */
    public final int getVolume(double price)
    {
        int level = toLevel(price);
        int inc = 0;
        synchronized( lock)
        {
            Integer sz_sup = null;
            if (currentChunk != null)
            {
                sz_sup = ((Integer) currentChunk.asks.levelSizes.get(level));
            }
            if (sz_sup != null)
            {
                inc = sz_sup;
            }
        }
        return inc;
    }

    /**
     * Throws when no chunk has been added.
     */
    public final long getStartTime()
    {
        return ((TimeNode) chunks.get(0)).time + lookback;
    }

    public final long getEndTime()
    {
        return lastTime;
    }

    /**
     * Opens a new chunk when there is none or the current one started more than 600000 time units
     * before this event.
     */
    private void addEvent(Bar b)
    {
        Block block = null;
        synchronized( lock)
        {

            // If there is no current chunk, or the last one is too long ago, create the new one
            if (currentChunk == null || b.time - currentChunk.time > 600000L)
            {
                // The closing chunk is trimmed and its estimated size is counted as used memory
                // here; trimOldChunks releases the same amount.
                if (currentChunk != null)
                {
                    currentChunk.entries.trimToSize();
                    currentChunk.asks.bidLevels.trimToSize();
                    currentChunk.asks.askLevels.trimToSize();
                    MemoryMonitor.addUsage(currentChunk.block.blockTime);
                }
                currentChunk = new TimeNode(b.time, currentChunk, this);
                chunks.add(currentChunk);
            }

            // The state is updated before drawEvent, so best prices read there already include
            // this event.
            final BookState asks = currentChunk.asks;
            asks.apply(b);
            currentChunk.entries.add(b);
            block = currentChunk.block;
            (block).blockTime += Block.estimateSize(b);
            // Quote and trade ranges let collectPriceRange use whole chunks without scanning them.
            // Price 0 is treated as no price and skipped. Level events and resets change no range.
            // block.count sums trade volume and is what getTradeCount returns.
            switch (b.bidSize)
            {
                // Bid quote
                case 0:

                    if (b.price != 0)
                    {
                        block.askRange.setLast(b);
                        block.askRange.updateMax(b);
                    }
                    break;
                case 1:

                    if (b.price != 0)
                    {
                        block.askRange.setLast(b);
                        block.askRange.updateMin(b);

                    }
                    break;

                case 4:

                    if (b.price != 0)
                    {
                        block.bidRange.setLast(b);
                        block.bidRange.updateMax(b);
                        block.bidRange.updateMin(b);

                        block.count += b.volume;
                    }
                    break;
                default:

                    break;
            }

            lastTime = b.time;
            if (bookmap != null)
            {
                drawEvent(b, currentChunk.asks);
            }

        }
    }

    public final void addSnapshot(long time, boolean bid, BookLevel[] events)
    {
        // A full side snapshot, with prices converted to levels; trades holds the whole side.
        Bar snapshot = new Bar();
        snapshot.time = time;
        snapshot.bidSize = bid ? 2 : 3;
        snapshot.trades = new ArrayList(events.length);

        for (int i = 0; i < events.length; i++)
        {
            Quote v = new Quote();
            v.level = toLevel(events[i].price);
            v.size = events[i].size;
            snapshot.trades.add(v);
        }

        if (currentChunk != null)
        {
            synchronized (lock)
            {
                // Looks back only through entries no more than 10 older than the new snapshot. The
                // first same-side entry that came less than 10 after its predecessor is dropped,
                // and index 0 is never examined. The dropped entry was already applied to the live
                // state and drawn, so only later replays miss it.
                for (int i = currentChunk.entries.size() - 1; i > 0; i--)
                {
                    Bar v0 = null, v1 = null;
                    v0 = (Bar) currentChunk.entries.get(i);
                    v1 = (Bar) currentChunk.entries.get(i - 1);
                    if (time - v0.time > 10L)
                    {
                        break;
                    }
                    else
                    {
                        long skip = v0.time - v1.time;
                        // A recent snapshot of the same side is replaced by the new one
                        if (v0.bidSize == snapshot.bidSize && skip < 10L)
                        {
                            Bar removed = (Bar) currentChunk.entries.remove(i);
                            currentChunk.block.blockTime -= Block.estimateSize(removed);
                            break;
                        }
                    }
                }
            }
        }

        addEvent(snapshot);
    }

    public final void addQuote(long time, boolean bid, double price, int size)
    {
        Bar snapshot = new Bar();
        snapshot.time = time;
        snapshot.bidSize = bid ? 0 : 1;
        snapshot.price = toLevel(price);
        snapshot.volume = size;
        addEvent(snapshot);
    }

    public final void addTrade(long time, double price, int size, int side)
    {
        Bar snapshot = new Bar();
        snapshot.time = time;
        snapshot.bidSize = 4;
        snapshot.price = toLevel(price);
        snapshot.volume = size;
        snapshot.side = side;
        addEvent(snapshot);
    }

    /**
     * length is the book position and flag is the operation used by BookState.applyLevelEvent: 0
     * insert, 1 replace and 2 delete at that position, 3 set by price.
     */
    public final void addOrder(long time, int length, int flag, boolean bid, double price, int size)
    {
        Bar e = new Bar();
        e.time = time;
        e.side = length;
        e.bidSize = bid ? 2 : 3;
        e.askSize = flag;
        e.price = toLevel(price);
        e.volume = size;
        addEvent(e);
    }

    /**
     * idx is already a level. Operation 3 sets the level's size by price, and size 0 removes it.
     */
    public final void addLimit(long time, boolean bid, int idx, int size)
    {
        Bar e = new Bar();
        e.time = time;
        e.bidSize = bid ? 2 : 3;
        e.askSize = 3;
        e.price = idx;
        e.volume = size;
        addEvent(e);
    }

    /**
     * Finds the min and max levels within [from, till] over chunks start..end. Middle chunks use
     * their stored ranges. The first chunk is filtered by both bounds and the last only by till.
     * If nothing is found, it falls back to the start chunk's bids.bests, then to the last quote
     * or trade at or before from.
     */
    private PriceRange collectPriceRange(int start, int end, long from, long till)
    {
        PriceRange r = new PriceRange();

        // Process the first chunk events
        TimeNode first = (TimeNode) chunks.get(start);
        for (Bar v : (ArrayList<Bar>) first.entries)
        {
            if (v.time < from)
                continue;
            if (v.time > till)
                break;
            applyEvent(r, v);
        }

        for (int i = start + 1; i < end; i++)
        {
            TimeNode c = (TimeNode) chunks.get(i);
            r.merge(c.block.bidRange);
            r.merge(c.block.askRange);
        }

        // Process the last chunk
        if (end > start)
        {
            TimeNode last = (TimeNode) chunks.get(end);
            for (Bar v : (ArrayList<Bar>) last.entries)
            {
                if (v.time > till) break;
                applyEvent(r, v);
            }
        }

        boolean found = r.min != Integer.MAX_VALUE && r.max != Integer.MIN_VALUE;
        if (!found)
        {
            TimeNode c = (TimeNode) chunks.get(start);
            r.min = c.bids.bests.left;
            r.max = c.bids.bests.right;
            r.minTime = from;
            r.maxTime = from;

            Bar trade = null;
            for (Bar v : (ArrayList<Bar>) c.entries)
            {
                if (v.time > from) break;
                if (v.bidSize != 4 && v.bidSize != 0 && v.bidSize != 1) continue;
                trade = v;
            }
            if (trade != null)
            {
                r.min = trade.price;
                r.max = trade.price;
                r.minTime = trade.time;
                r.maxTime = trade.time;
            }
        }

        // A crossed range collapses to its rounded midpoint. Example: min 105 and max 100 give 103
        // for both.
        if (r.min > r.max)
        {
            int anchor = (int) Math.round(0.5 * (r.min + r.max));
            r.max = anchor;
            r.min = anchor;
        }

        return r;
    }

    private static void applyEvent(PriceRange r, Bar v)
    {
        // bidSize 4 = trade: update both min and max
        // bidSize 0 = bid quote: update max
        // bidSize 1 = ask quote: update min

        if (v.bidSize == 4)
        {
            r.setLast(v);
            r.updateMax(v);
            r.updateMin(v);
        }
        else if (v.bidSize == 0)
        {
            r.setLast(v);
            r.updateMax(v);
        }
        else if (v.bidSize == 1)
        {
            r.setLast(v);
            r.updateMin(v);
        }
    }

    /**
     * Replays chunks first..last into a copy of the first chunk's bids state, so stored chunk
     * state is left untouched. Nothing is drawn until an event reaches the first column. At that
     * point the state built so far is pushed in once, and every later event is drawn. A stopped
     * bookmap ends the replay.
     */
    private void feedBookmap(int first, int last)
    {
        boolean flush = true;
        BookState st = ((TimeNode) chunks.get(first)).bids.copy();
        for (int j = first; j <= last; j++)
        {
            final TimeNode c = ((TimeNode) chunks.get(j));
            for (Bar e : (ArrayList<Bar>) c.entries)
            {
                if (!bookmap.isValid())
                    break;
                st.apply(e);
                // Runs at most once per event because of the break at its end.
                while (e.time >= bookmap.timestamps[0])
                {
                    // The first visible event pushes the accumulated book state into the bookmap
                    if (flush)
                    {
                        flush = false;
                        // With enabled false, the accumulated statistics are dropped before being
                        // shown, so the layers start empty at the first column.
                        if (!BookmapBuilder.enabled)
                        {
                            st.tradeVolumes.clear();
                            st.tradeCounts.clear();
                            st.levelStats.clear();
                        }

                        double bidPrice = Double.NaN, askPrice = Double.NaN;
                        bidPrice = getExtreme(true, st);
                        askPrice = getExtreme(false, st);
                        if (!Double.isNaN(bidPrice + askPrice))
                        {
                            // trackLimits is off while the backlog of levels is added, and levels
                            // are added only when both best prices exist. Rows count down from
                            // centerIndex, so sidx is centerIndex minus the level; entries outside
                            // 0..priceLevels-1 are skipped.
                            bookmap.trackLimits = false;
                            for (Map.Entry<Integer, Integer> entry : st.levelSizes.entrySet())
                            {
                                Map.Entry<Integer, Integer> v = null;
                                int idx = (int) (v = entry).getKey();
                                int sidx = bookmap.centerIndex - idx;
                                if (!(sidx >= 0 && sidx < bookmap.priceLevels))
                                    continue;
                                bookmap.recordQuote(bookmap.timestamps[0], tickSize * idx, (int) v.getValue(), bidPrice, askPrice);
                            }
                            for (Quote v : st.bidLevels)
                            {
                                bookmap.recordQuote(bookmap.timestamps[0], tickSize * v.level, v.size, bidPrice, askPrice);
                            }
                            for (Quote v : st.askLevels)
                            {
                                bookmap.recordQuote(bookmap.timestamps[0], tickSize * v.level, v.size, bidPrice, askPrice);
                            }
                            bookmap.trackLimits = true;
                        }

                        for (Map.Entry<Integer, GridPoint> entry : st.tradeVolumes.entrySet())
                        {
                            Map.Entry<Integer, GridPoint> v = null;
                            int idx = (int) (v = entry).getKey();
                            int sidx = bookmap.centerIndex - idx;
                            if (sidx >= 0 && sidx < bookmap.priceLevels)
                            {
                                GridPoint po = (GridPoint) v.getValue();
                                bookmap.bidTally.setAt(sidx, po);
                            }
                            // The volume profile receives every traded level, visible or not.
                            bookmap.average.add(tickSize * (int) (v = entry).getKey(), ((GridPoint) v.getValue()).x);
                        }
                        for (Map.Entry<Integer, GridPoint> entry : st.tradeCounts.entrySet())
                        {
                            Map.Entry<Integer, GridPoint> v = null;
                            int idx = (int) (v = entry).getKey();
                            int sidx = bookmap.centerIndex - idx;
                            if (sidx >= 0 && sidx < bookmap.priceLevels)
                            {
                                GridPoint po = (GridPoint) v.getValue();
                                bookmap.askTally.setAt(sidx, po);
                            }
                        }

                        for (Map.Entry<Integer, GridPoint> entry : st.levelStats.entrySet())
                        {
                            Map.Entry<Integer, GridPoint> v = null;
                            int idx = (int) (v = entry).getKey();
                            int sidx = bookmap.centerIndex - idx;
                            if (sidx >= 0 && sidx < bookmap.priceLevels)
                            {
                                GridPoint po = (GridPoint) v.getValue();
                                bookmap.spreadTally.setAt(sidx, po);
                            }
                        }
                    }
                    drawEvent(e, st);
                    break;
                }
            }
        }
    }

    /**
     * Events before the first column, or after the bookmap stops, are not drawn. A quote's own
     * price stands as the best on its side, and the other side comes from the state.
     */
    private void drawEvent(Bar e, BookState s)
    {
        long first_tick = bookmap.timestamps[0];
        if (e.time < first_tick || !bookmap.isValid())
        {
            return;
        }
        switch (e.bidSize)
        {
            // Quote
            case 0:
                this.bookmap.recordQuote(e.time, e.price * tickSize, e.volume, e.price * tickSize, this.getExtreme(false, s));
                break;
            case 1:
                this.bookmap.recordQuote(e.time, e.price * tickSize, e.volume, this.getExtreme(true, s), e.price * tickSize);
                break;
            case 2:
            case 3:

                double bestBid = this.getExtreme(true, s);
                double bestAsk = this.getExtreme(false, s);

                // Level events are drawn only when both bests are known, since NaN in either makes
                // the sum NaN. A single-level event of size 0 is skipped.
                if (!Double.isNaN(bestBid + bestAsk))
                {
                    // If e.trades is null, update with a single quote at e.price with e.volume
                    if (e.trades == null)
                    {
                        if (e.volume != 0)
                            this.bookmap.recordQuote(e.time, e.price * tickSize, e.volume, bestBid, bestAsk);
                    }
                    else
                    {
                        for (Quote quote : (ArrayList<Quote>) e.trades)
                        {
                            this.bookmap.recordQuote(e.time, quote.level * tickSize, quote.size, bestBid, bestAsk);
                        }

                    }
                }

                break;

            case 4:
                this.bookmap.recordTrade(e.time, e.price * tickSize, e.volume, e.side);
                break;
            case 5:
                this.bookmap.resetSlot(e.time);
                break;
        }
    }
    private long lastTime;
    public final long getTradeVolume()
    {
        // The recorded time span, never negative; the chart's trade dots divide getTradeCount by it.
        return Math.max(0, getEndTime() - getStartTime());
    }

    /**
     * Total trade volume of the current chunk; throws when there is no chunk.
     */
    public final int getTradeCount()
    {
        return currentChunk.block.count;
    }

    /**
     * byLevels true reads the best bid and false the best ask. Level 0 means unset and gives NaN,
     * so a real price at level 0 cannot be reported.
     */
    private double getExtreme(boolean byLevels, BookState s)
    {
        int i = (byLevels ? s.bests.left : s.bests.right);
        if (i == 0)
        {
            return Double.NaN;
        }
        else
        {
            return i * tickSize;
        }
    }

    /**
     * Rounds to the nearest tick, with halves going up. Example: tick 0.25 and price 100.13 give
     * 400.52 plus 0.5, so level 401.
     */
    public final int toLevel(double price)
    {
        return (int) Math.floor(price / tickSize + 0.5);
    }
    // The field tickSize stores the minimum price increment.
    private final double tickSize;

    public final double toPrice(int level)
    {
        return tickSize * level;
    }

    /**
     * Reads the live state's level lists under the lock that addEvent applies them under. Returns
     * null when that side is empty and throws when no chunk exists.
     */
    public final Quote getBestPrice(boolean bid)
    {
        synchronized (lock)
        {
            ArrayList<Quote> a = (bid ? currentChunk.asks.bidLevels : currentChunk.asks.askLevels);
            if (a.isEmpty()) return null;
            return (Quote) a.get(0);
        }
    }

    public BookmapBuilder(double tick)
    {
        tickSize = tick;
    }
}
