package unnamed;

import java.util.ArrayList;
import java.util.Map;

/**
 * Collects timestamped book events into chunks and can replay a time window into a DepthTracker.
 * BookEvent.kind is the event kind: 0 bid quote, 1 ask quote, 2 and 3 bid-side and ask-side level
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
    public final void onValue(int levelCount)
    {
        if (levelCount > scale)
        {
            if (levelCount > 30) {
                setScale(50);
            } else if (levelCount > 18) {
                setScale(20);
            } else if (levelCount > 8) {
                setScale(10);
            } else if (levelCount > 4) {
                setScale(5);
            } else if (levelCount > 2) {
                setScale(3);
            }
        }
    }

    /**
     * A bookmap built later takes the scale through MarketStats.level.
     */
    private void setScale(int value) {
        scale = value;
        if (bookmap != null)
        {
            bookmap.scaleMode = scale;
        }
    }
    // Whether the trade statistics are kept when the bookmap is rebuilt
    public static boolean sessionAccumulated = true;
    private long startOffset = 1500L;

    /**
     * Stored relative to the first chunk, so getStartTime returns startTime until trimOldChunks
     * drops that chunk. After that, the start moves with the new first chunk. Throws if no chunk
     * exists yet.
     */
    public final void setOffset(long startTime) { startOffset = startTime - ((TimeNode) chunks.get(0)).time; }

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
                TimeNode node = (TimeNode) chunks.remove(0);
                MemoryMonitor.releaseUsage(node.block.sizeEstimate);
            }
        }
    }

    private DepthTracker bookmap = null;
    private final Object lock = new Object();
    public static int maxRows = 250;
    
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
            int allowedRows = maxRows;
            int margin = DepthTracker.maxLevels;

            // This trim changes limits in place, and so the depth below. The height counts
            // maxLevels extra rows above and below the range. When it exceeds maxRows, the end
            // touched earlier is trimmed and the more recent end is kept, leaving exactly
            // maxRows rows.
            int height = limits.max - limits.min + 1 + 2 * margin;

            int excess = height - allowedRows;
            if (excess > 0)
            {
                if (limits.maxTime > limits.minTime)
                {
                    Log.warn("Price_Limits.validate(): update MIN", limits.min, limits.min + excess);
                    limits.min += excess;
                }
                else
                {
                    Log.warn("Price_Limits.validate(): update MAX", limits.max, limits.max - excess);
                    limits.max -= excess;
                }
            }

            // Midpoint of the clamped range, converted to a price. Example: levels 400 to 420 at
            // tick 0.25 give 102.5.
            double anchorPrice = tickSize * 0.5 * (limits.min + limits.max);
            MarketStats stats = new MarketStats();
            stats.startTime = start;
            // endTime receives the resolution.
            stats.endTime = res;
            stats.count = (int) ((end - start) / res + 1);
            stats.depth = limits.max - limits.min + 1 + 2 * DepthTracker.maxLevels;
            stats.average = tickSize;
            stats.level = scale;
            stats.ratio = anchorPrice;
            stats.timestamp = start;
            stats.high = anchorPrice;
            stats.low = anchorPrice;

           
            // Sentinel-valued or empty ranges leave the previous bookmap in place.
            if (!(stats.count > 0 && stats.depth > 0 && limits.max != Integer.MIN_VALUE && limits.min != Integer.MAX_VALUE))
            {
                return bookmap;
            }

            // History is fed with setBoundedPrice(false). It is switched back on before advanceTo
            // and before addEvent draws live events.
            bookmap = new DepthTracker(stats);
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
        int size = 0;
        synchronized( lock)
        {
            Integer storedSize = null;
            if (currentChunk != null)
            {
                storedSize = currentChunk.liveState.levelSizes.get(level);
            }
            if (storedSize != null)
            {
                size = storedSize;
            }
        }
        return size;
    }

    /**
     * Throws when no chunk has been added.
     */
    public final long getStartTime()
    {
        return ((TimeNode) chunks.get(0)).time + startOffset;
    }

    public final long getEndTime()
    {
        return lastTime;
    }

    /**
     * Opens a new chunk when there is none or the current one started more than 600000 time units
     * before this event.
     */
    private void addEvent(BookEvent event)
    {
        Block block = null;
        synchronized( lock)
        {

            // If there is no current chunk, or the last one is too long ago, create the new one
            if (currentChunk == null || event.time - currentChunk.time > 600000L)
            {
                // The closing chunk is trimmed and its estimated size is counted as used memory
                // here; trimOldChunks releases the same amount.
                if (currentChunk != null)
                {
                    currentChunk.entries.trimToSize();
                    currentChunk.liveState.bidLevels.trimToSize();
                    currentChunk.liveState.askLevels.trimToSize();
                    MemoryMonitor.addUsage(currentChunk.block.sizeEstimate);
                }
                currentChunk = new TimeNode(event.time, currentChunk, this);
                chunks.add(currentChunk);
            }

            // The state is updated before drawEvent, so best prices read there already include
            // this event.
            currentChunk.liveState.apply(event);
            currentChunk.entries.add(event);
            block = currentChunk.block;
            block.sizeEstimate += Block.estimateSize(event);
            // Quote and trade ranges let collectPriceRange use whole chunks without scanning them.
            // Price 0 is treated as no price and skipped. Level events and resets change no range.
            // block.tradeVolume sums trade volume and is what getChunkTradeVolume returns.
            switch (event.kind)
            {
                // Bid quote
                case 0:

                    if (event.price != 0)
                    {
                        block.quoteRange.setLast(event);
                        block.quoteRange.updateMax(event);
                    }
                    break;
                case 1:

                    if (event.price != 0)
                    {
                        block.quoteRange.setLast(event);
                        block.quoteRange.updateMin(event);

                    }
                    break;

                case 4:

                    if (event.price != 0)
                    {
                        block.tradeRange.setLast(event);
                        block.tradeRange.updateMax(event);
                        block.tradeRange.updateMin(event);

                        block.tradeVolume += event.volume;
                    }
                    break;
                default:

                    break;
            }

            lastTime = event.time;
            if (bookmap != null)
            {
                drawEvent(event, currentChunk.liveState);
            }

        }
    }

    public final void addSnapshot(long time, boolean bid, BookLevel[] levels)
    {
        // A full side snapshot, with prices converted to levels; levels holds the whole side.
        BookEvent snapshot = new BookEvent();
        snapshot.time = time;
        snapshot.kind = bid ? 2 : 3;
        snapshot.levels = new ArrayList(levels.length);

        for (int i = 0; i < levels.length; i++)
        {
            Quote quote = new Quote();
            quote.level = toLevel(levels[i].price);
            quote.size = levels[i].size;
            snapshot.levels.add(quote);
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
                    BookEvent entry = (BookEvent) currentChunk.entries.get(i);
                    BookEvent previous = (BookEvent) currentChunk.entries.get(i - 1);
                    if (time - entry.time > 10L)
                    {
                        break;
                    }
                    else
                    {
                        long interval = entry.time - previous.time;
                        // A recent snapshot of the same side is replaced by the new one
                        if (entry.kind == snapshot.kind && interval < 10L)
                        {
                            BookEvent removed = (BookEvent) currentChunk.entries.remove(i);
                            currentChunk.block.sizeEstimate -= Block.estimateSize(removed);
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
        BookEvent event = new BookEvent();
        event.time = time;
        event.kind = bid ? 0 : 1;
        event.price = toLevel(price);
        event.volume = size;
        addEvent(event);
    }

    public final void addTrade(long time, double price, int size, int side)
    {
        BookEvent event = new BookEvent();
        event.time = time;
        event.kind = 4;
        event.price = toLevel(price);
        event.volume = size;
        event.side = side;
        addEvent(event);
    }

    /**
     * position is the book position and operation is the one used by BookState.applyLevelEvent: 0
     * insert, 1 replace and 2 delete at that position, 3 set by price.
     */
    public final void addOrder(long time, int position, int operation, boolean bid, double price, int size)
    {
        BookEvent event = new BookEvent();
        event.time = time;
        event.side = position;
        event.kind = bid ? 2 : 3;
        event.operation = operation;
        event.price = toLevel(price);
        event.volume = size;
        addEvent(event);
    }

    /**
     * level is already a level, not a price. Operation 3 sets the level's size by price, and size 0
     * removes it.
     */
    public final void addLimit(long time, boolean bid, int level, int size)
    {
        BookEvent event = new BookEvent();
        event.time = time;
        event.kind = bid ? 2 : 3;
        event.operation = 3;
        event.price = level;
        event.volume = size;
        addEvent(event);
    }

    /**
     * Finds the min and max levels within [from, till] over chunks firstChunk..lastChunk. Middle
     * chunks use their stored ranges. The first chunk is filtered by both bounds and the last only
     * by till. If nothing is found, it falls back to the first chunk's bids.bests, then to the last
     * quote or trade at or before from.
     */
    private PriceRange collectPriceRange(int firstChunk, int lastChunk, long from, long till)
    {
        PriceRange range = new PriceRange();

        // Process the first chunk events
        TimeNode first = (TimeNode) chunks.get(firstChunk);
        for (BookEvent event : (ArrayList<BookEvent>) first.entries)
        {
            if (event.time < from)
                continue;
            if (event.time > till)
                break;
            applyEvent(range, event);
        }

        for (int i = firstChunk + 1; i < lastChunk; i++)
        {
            TimeNode chunk = (TimeNode) chunks.get(i);
            range.merge(chunk.block.tradeRange);
            range.merge(chunk.block.quoteRange);
        }

        // Process the last chunk
        if (lastChunk > firstChunk)
        {
            TimeNode last = (TimeNode) chunks.get(lastChunk);
            for (BookEvent event : (ArrayList<BookEvent>) last.entries)
            {
                if (event.time > till) break;
                applyEvent(range, event);
            }
        }

        boolean found = range.min != Integer.MAX_VALUE && range.max != Integer.MIN_VALUE;
        if (!found)
        {
            TimeNode chunk = (TimeNode) chunks.get(firstChunk);
            range.min = chunk.startState.bests.bidLevel;
            range.max = chunk.startState.bests.askLevel;
            range.minTime = from;
            range.maxTime = from;

            BookEvent latest = null;
            for (BookEvent event : (ArrayList<BookEvent>) chunk.entries)
            {
                if (event.time > from) break;
                if (event.kind != 4 && event.kind != 0 && event.kind != 1) continue;
                latest = event;
            }
            if (latest != null)
            {
                range.min = latest.price;
                range.max = latest.price;
                range.minTime = latest.time;
                range.maxTime = latest.time;
            }
        }

        // A crossed range collapses to its rounded midpoint. Example: min 105 and max 100 give 103
        // for both.
        if (range.min > range.max)
        {
            int anchor = (int) Math.round(0.5 * (range.min + range.max));
            range.max = anchor;
            range.min = anchor;
        }

        return range;
    }

    private static void applyEvent(PriceRange range, BookEvent event)
    {
        // kind 4 = trade: update both min and max
        // kind 0 = bid quote: update max
        // kind 1 = ask quote: update min

        if (event.kind == 4)
        {
            range.setLast(event);
            range.updateMax(event);
            range.updateMin(event);
        }
        else if (event.kind == 0)
        {
            range.setLast(event);
            range.updateMax(event);
        }
        else if (event.kind == 1)
        {
            range.setLast(event);
            range.updateMin(event);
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
        BookState state = ((TimeNode) chunks.get(first)).startState.copy();
        for (int j = first; j <= last; j++)
        {
            final TimeNode chunk = ((TimeNode) chunks.get(j));
            for (BookEvent event : (ArrayList<BookEvent>) chunk.entries)
            {
                if (!bookmap.isValid())
                    break;
                state.apply(event);
                // Runs at most once per event because of the break at its end.
                while (event.time >= bookmap.timestamps[0])
                {
                    // The first visible event pushes the accumulated book state into the bookmap
                    if (flush)
                    {
                        flush = false;
                        // With sessionAccumulated false, the accumulated statistics are dropped
                        // before being shown, so the layers start empty at the first column.
                        if (!BookmapBuilder.sessionAccumulated)
                        {
                            state.tradeVolumes.clear();
                            state.tradeCounts.clear();
                            state.levelStats.clear();
                        }

                        double bidPrice = getExtreme(true, state);
                        double askPrice = getExtreme(false, state);
                        if (!Double.isNaN(bidPrice + askPrice))
                        {
                            // trackLimits is off while the backlog of levels is added, and levels
                            // are added only when both best prices exist. Rows count down from
                            // centerIndex, so row is centerIndex minus the level; entries outside
                            // 0..priceLevels-1 are skipped.
                            bookmap.trackLimits = false;
                            for (Map.Entry<Integer, Integer> entry : state.levelSizes.entrySet())
                            {
                                int level = entry.getKey();
                                int row = bookmap.centerIndex - level;
                                if (!(row >= 0 && row < bookmap.priceLevels))
                                    continue;
                                bookmap.recordQuote(bookmap.timestamps[0], tickSize * level, entry.getValue(), bidPrice, askPrice);
                            }
                            for (Quote quote : state.bidLevels)
                            {
                                bookmap.recordQuote(bookmap.timestamps[0], tickSize * quote.level, quote.size, bidPrice, askPrice);
                            }
                            for (Quote quote : state.askLevels)
                            {
                                bookmap.recordQuote(bookmap.timestamps[0], tickSize * quote.level, quote.size, bidPrice, askPrice);
                            }
                            bookmap.trackLimits = true;
                        }

                        for (Map.Entry<Integer, GridPoint> entry : state.tradeVolumes.entrySet())
                        {
                            int level = entry.getKey();
                            int row = bookmap.centerIndex - level;
                            if (row >= 0 && row < bookmap.priceLevels)
                            {
                                GridPoint point = entry.getValue();
                                bookmap.tradeVolumeTally.setAt(row, point);
                            }
                            // The volume profile receives every traded level, visible or not.
                            bookmap.average.add(tickSize * entry.getKey(), entry.getValue().x);
                        }
                        for (Map.Entry<Integer, GridPoint> entry : state.tradeCounts.entrySet())
                        {
                            int level = entry.getKey();
                            int row = bookmap.centerIndex - level;
                            if (row >= 0 && row < bookmap.priceLevels)
                            {
                                GridPoint point = entry.getValue();
                                bookmap.tradeCountTally.setAt(row, point);
                            }
                        }

                        for (Map.Entry<Integer, GridPoint> entry : state.levelStats.entrySet())
                        {
                            int level = entry.getKey();
                            int row = bookmap.centerIndex - level;
                            if (row >= 0 && row < bookmap.priceLevels)
                            {
                                GridPoint point = entry.getValue();
                                bookmap.quoteTally.setAt(row, point);
                            }
                        }
                    }
                    drawEvent(event, state);
                    break;
                }
            }
        }
    }

    /**
     * Events before the first column, or after the bookmap stops, are not drawn. A quote's own
     * price stands as the best on its side, and the other side comes from the state.
     */
    private void drawEvent(BookEvent event, BookState state)
    {
        long firstTick = bookmap.timestamps[0];
        if (event.time < firstTick || !bookmap.isValid())
        {
            return;
        }
        switch (event.kind)
        {
            // Quote
            case 0:
                this.bookmap.recordQuote(event.time, event.price * tickSize, event.volume, event.price * tickSize, this.getExtreme(false, state));
                break;
            case 1:
                this.bookmap.recordQuote(event.time, event.price * tickSize, event.volume, this.getExtreme(true, state), event.price * tickSize);
                break;
            case 2:
            case 3:

                double bestBid = this.getExtreme(true, state);
                double bestAsk = this.getExtreme(false, state);

                // Level events are drawn only when both bests are known, since NaN in either makes
                // the sum NaN. A single-level event of size 0 is skipped.
                if (!Double.isNaN(bestBid + bestAsk))
                {
                    // If event.levels is null, update with a single quote at event.price with
                    // event.volume
                    if (event.levels == null)
                    {
                        if (event.volume != 0)
                            this.bookmap.recordQuote(event.time, event.price * tickSize, event.volume, bestBid, bestAsk);
                    }
                    else
                    {
                        for (Quote quote : (ArrayList<Quote>) event.levels)
                        {
                            this.bookmap.recordQuote(event.time, quote.level * tickSize, quote.size, bestBid, bestAsk);
                        }

                    }
                }

                break;

            case 4:
                this.bookmap.recordTrade(event.time, event.price * tickSize, event.volume, event.side);
                break;
            case 5:
                this.bookmap.resetSlot(event.time);
                break;
        }
    }
    private long lastTime;
    public final long getTimeSpan()
    {
        // The recorded time span, never negative; the chart's trade dots divide getChunkTradeVolume by it.
        return Math.max(0, getEndTime() - getStartTime());
    }

    /**
     * Total trade volume of the current chunk; throws when there is no chunk.
     */
    public final int getChunkTradeVolume()
    {
        return currentChunk.block.tradeVolume;
    }

    /**
     * bid true reads the best bid and false the best ask. Level 0 means unset and gives NaN,
     * so a real price at level 0 cannot be reported.
     */
    private double getExtreme(boolean bid, BookState state)
    {
        int level = (bid ? state.bests.bidLevel : state.bests.askLevel);
        if (level == 0)
        {
            return Double.NaN;
        }
        else
        {
            return level * tickSize;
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
            ArrayList<Quote> levels = (bid ? currentChunk.liveState.bidLevels : currentChunk.liveState.askLevels);
            if (levels.isEmpty()) return null;
            return levels.get(0);
        }
    }

    public BookmapBuilder(double tickSize)
    {
        this.tickSize = tickSize;
    }
}
