/*
 * Keeps one order book as it is rebuilt from BookEvents: sorted bid and ask level lists, the last
 * quoted best bid and ask, the last known size per level, and per-level tallies of trades and
 * updates. apply dispatches on event.kind, and level events go through applyLevelEvent, which
 * edits the lists in place either by position or by price. Some edits write back into the
 * BookEvent itself. copy gives a separate state that BookmapBuilder replays from. Replace and
 * set-by-price edits report the side's level count to the listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class BookState
{
    /**
     * Receives the level count of the edited side after replace and set-by-price edits; copy
     * passes the same instance on rather than making a new one.
     */
    private ValueCallback listener;
    ArrayList<Quote> bidLevels = new ArrayList<Quote>();  // buy prices: first level [0] desc
    ArrayList<Quote> askLevels = new ArrayList<Quote>();  // sell prices: first level [0] asc
    TreeMap<Integer, GridPoint> tradeVolumes = new TreeMap<Integer, GridPoint>();  // by levels: traded volume, buy-side traded volume
    TreeMap<Integer, GridPoint> tradeCounts = new TreeMap<Integer, GridPoint>();   // by levels: trades count, buy-side trades count
    TreeMap<Integer, GridPoint> levelStats = new TreeMap<Integer, GridPoint>();    // by levels: updates count, bid-side updates count
    /**
     * Written by snapshots, inserts and non-zero sizes; deletes, size-0 removals and resets leave
     * entries in place, so a level keeps its last size after it leaves the book.
     */
    HashMap<Integer, Integer> levelSizes = new HashMap<Integer, Integer>();   // last known size per level
    BestLevels bests = new BestLevels();  // in levels: best bid level and size, best ask level and size

    BookState( ValueCallback listener) {
        this.listener = listener;
    }

    /**
     * Counts one update at level in x, and also in y when it is on the bid side; the GridPoint is
     * created on the level's first update. Example: two bid updates and one ask update at level
     * 100 give x 3, y 2.
     */
    private void recordLevel(int level,  boolean bid) {
        GridPoint stats = levelStats.get(level);
        if (stats == null)
        {
            stats = new GridPoint();
            levelStats.put(level, stats);
        }
        stats.x++;
        if (bid)
            stats.y ++;

    }
    // The method is responsible for applying event data to the current state.
    public final void apply(BookEvent event)
    {
        switch (event.kind)
        {
            // A bid quote overwrites the best bid level and size directly; the level lists are not
            // touched, so bests and bidLevels.get(0) can differ.
            case 0:

                this.bests.bidLevel = event.price;
                this.bests.bidSize = event.volume;
                this.recordLevel(event.price, true);
                break;
            case 1:
                this.bests.askLevel = event.price;
                this.bests.askSize = event.volume;
                this.recordLevel(event.price, false);
                break;
            case 2:
                this.applyLevelEvent(event, true);
                break;
            case 3:
                this.applyLevelEvent(event, false);
                break;
            case 4:
                // The two maps always get keys together, so count is never null when volume exists.
                GridPoint volume = this.tradeVolumes.get(event.price), count = this.tradeCounts.get(event.price);
                if (volume == null)
                {
                    volume = new GridPoint();
                    this.tradeVolumes.put(event.price, volume);
                    count = new GridPoint();
                    this.tradeCounts.put(event.price, count);
                }
                volume.x += event.volume;
                count.x += 1;
                // Side 0 means unknown. It is classified from the top of book and written back
                // into the BookEvent, so replays see the classified side. With either side empty it
                // stays 0 and is not counted as a buy.
                if (event.side == 0 && this.bidLevels.size() > 0 && this.askLevels.size() > 0)
                {
                    event.side = Dialogs.isBuyerInitiated(
                            event.time,
                            this.bidLevels.get(0).level,
                            this.askLevels.get(0).level,
                            event.price
                    ) ? BidAskFlag.BUY : BidAskFlag.SELL;
                }
                if (event.side == BidAskFlag.BUY)
                {
                    volume.y += event.volume;
                    count.y += 1;
                }
                break;
            case 5:

                // New lists rather than clear(), because a snapshot's list is shared with its
                // BookEvent and clearing it would empty that stored event too. levelSizes, bests
                // and the tallies survive a reset.
                this.bidLevels = new ArrayList<Quote>();
                this.askLevels = new ArrayList<Quote>();
                break;
        }
    }

    private void applyLevelEvent( BookEvent event, final boolean bid)
    {
        // A full snapshot replaces the whole side of the book
        if (event.levels != null)
        {
            // The list is kept, not copied, so later edits to this side also change event.levels.
            if (bid)
            {
                this.bidLevels = event.levels;
            }
            else
            {
                this.askLevels = event.levels;
            }
            // Snapshot sizes are added to levelSizes; levels missing from the snapshot keep their
            // old entries.
            for (Quote quote : (ArrayList<Quote>) event.levels)
            {
                this.levelSizes.put(quote.level, quote.size);
            }

            return;
        }
        // Level edits at the current best bid or ask price are not tallied here; quote events
        // record at their own price.
        if (event.price != this.bests.bidLevel && event.price != this.bests.askLevel)
        {
            this.recordLevel(event.price, bid);
        }

        ArrayList<Quote> levels = (bid ? this.bidLevels : this.askLevels);
        // operation selects the edit and side is the position. Out-of-range positions only log a
        // warning.
        switch (event.operation)
        {
            // Operation values outside 0 to 3 match no case and leave the lists unchanged.
            case 0:

                // Insert accepts a position equal to the size, which appends; the position must
                // not be negative. Example: with 3 levels, positions 0 to 3 are accepted.
                if (levels.size() >= event.side)
                {
                    Quote quote = new Quote();
                    quote.level = event.price;
                    quote.size = event.volume;
                    levels.add(event.side, quote);
                    this.levelSizes.put(event.price, event.volume);
                }
                else
                {
                    this.logUpdateError(event, bid);
                }
                break;
            case 1:
                if (levels.size() > event.side)
                {
                    Quote quote = levels.get(event.side);
                    quote.level = event.price;
                    quote.size = event.volume;

                    // A zero size still replaces the quote but keeps the previous entry in
                    // levelSizes.
                    if (event.volume != 0)
                    {
                        this.levelSizes.put(event.price, event.volume);
                    }

                    // Example: a replace on a 10-level side passes 10, and BookmapBuilder.onValue
                    // then raises its scale to 10 if it was lower.
                    this.notifyLevelChanged(levels.size());
                }
                else
                {
                    this.logUpdateError(event, bid);
                }
                break;
            case 2:

                if (levels.size() > event.side)
                {
                    // The removed level's price is written back, so later readers of the BookEvent see
                    // that level.
                    event.price = levels.remove(event.side).level;
                }
                else
                {
                    this.logUpdateError(event, bid);
                }
                break;
            case 3:

                // Size 0 removes the first level with exactly that price, and levelSizes keeps its
                // old size; a missing price is only logged.
                if (event.volume == 0)
                {
                    boolean found = false;
                    for (int i = 0; i < levels.size(); i++)
                    {
                        if (event.price == levels.get(i).level)
                        {
                            levels.remove(i);
                            found = true;
                            break;
                        }
                    }
                    if (!found)
                    {
                        this.logUpdateError(event, bid);
                    }
                }
                else
                {
                    this.levelSizes.put(event.price, event.volume);
                    int i = 0;

                    boolean found = false;
                    // The lists stay sorted, bids descending and asks ascending: levels better
                    // than the new price are skipped, an equal one takes the new size, otherwise
                    // the new quote goes in before the first worse level. Example: bids 105, 103,
                    // 100 with price 102 skip two levels and insert at index 2.
                    for (i = 0; i < levels.size(); i++)
                    {
                        Quote existing = levels.get(i);
                        if (bid ? (event.price < existing.level) : (event.price > existing.level))
                        {
                            continue;
                        }
                        else if (event.price == existing.level)
                        {
                            existing.size = event.volume;
                            this.notifyLevelChanged(levels.size());
                        }
                        else
                        {
                            Quote quote = new Quote();
                            quote.level = event.price;
                            quote.size = event.volume;
                            levels.add(i, quote);
                        }
                        found = true;
                        break;
                    }

                    // Every level is better than the price, or the side is empty, so the new quote
                    // becomes the worst level at the end.
                    if (!found)
                    {
                        Quote quote = new Quote();
                        quote.level = event.price;
                        quote.size = event.volume;
                        levels.add(quote);
                    }
                }
                break;
        }

    }

    private void notifyLevelChanged(int levelCount)
    {
        // listener must be non-null; the constructor stores whatever it is given.
        this.listener.onValue(levelCount);
    }

    private void logUpdateError(BookEvent event, boolean bid)
    {
        // Logs the size of the side the event targeted, so an out-of-range position can be
        // compared with it.
        int bookSize = (bid ? this.bidLevels : this.askLevels).size();

        Log.warn( "incremental_book_update_error. book size", bookSize, event.operation, event.side, event.price, event.volume);
    }

    /**
     * Quotes are rebuilt as new objects and the maps, lists and bests go into new containers, so
     * list edits on the copy do not reach this state's quotes; the listener is shared, so the
     * copy's edits notify the same callback.
     */
    public final BookState copy()
    {
        BookState copy = new BookState(this.listener);

        copy.bidLevels = new ArrayList<Quote>(this.bidLevels.size());
        for (Quote quote : this.bidLevels)
        {
            copy.bidLevels.add(new Quote(quote.level, quote.size));
        }

        copy.askLevels = new ArrayList<Quote>(this.askLevels.size());
        for (Quote quote : this.askLevels)
        {
            copy.askLevels.add(new Quote(quote.level, quote.size));
        }

        for (Map.Entry<Integer, GridPoint> entry : this.tradeVolumes.entrySet())
        {
            copy.tradeVolumes.put(entry.getKey(), entry.getValue().copy());
        }

        for (Map.Entry<Integer, GridPoint> entry : this.tradeCounts.entrySet())
        {
            copy.tradeCounts.put(entry.getKey(), entry.getValue().copy());
        }

        for (Map.Entry<Integer, GridPoint> entry : this.levelStats.entrySet())
        {
            copy.levelStats.put(entry.getKey(), entry.getValue().copy());
        }

        // Integer keys and values are immutable, so a shallow HashMap copy is enough.
        copy.levelSizes = new HashMap<Integer, Integer>(this.levelSizes);

        BestLevels bests = this.bests;
        BestLevels bestsCopy = new BestLevels();

        bestsCopy.bidLevel = bests.bidLevel;
        bestsCopy.bidSize = bests.bidSize;
        bestsCopy.askLevel = bests.askLevel;
        bestsCopy.askSize = bests.askSize;

        copy.bests = bestsCopy;

        return copy;
    }
}
