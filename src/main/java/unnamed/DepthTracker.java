package unnamed;

import java.util.Arrays;

/**
 * Records trades and quotes into the price and time grid inherited from PriceGrid. Every recording
 * method first checks that the state is VALID, and no method here sets it back to VALID once it
 * becomes PRICE_OUT or TIME_OUT.
 */
public final class DepthTracker extends PriceGrid
{
        public static int minLevels = 2;
        private static int edgeMargin = 10; // levels from the book edge at which bounded input halts the book
		public static int maxLevels = 16;
		/**
		 * When true, recordQuote also updates trendTally from the size change at each row.
		 */
		public boolean trackLimits = false;
        /**
         * Serializes each copy-and-step of a slot in advanceTo.
         */
        private Object timeLock = new Object();

        /**
         * True makes input near a book edge halt the book; false only skips trades that fall
         * outside it.
         */
        private boolean boundedPrice = false;
        private long lastTradeTime = 0;

		/**
		 * Trades smaller than this still count in volumeSums and the tallies, but not in vwap,
		 * volumeCounts or buyVolume.
		 */
		public static int minVolume = 1;
        /**
         * Initializes a new instance of the {@code DepthTracker} class.
         *
         * @param stats  The initial state of the book data structures.
         *
         */
        public DepthTracker(MarketStats stats)
        {
                // The order matters: configure reads priceLevels set by init, and seedLevels reads
                // the timestamps that init builds.
                this.init(stats.count, stats.depth, stats.startTime, stats.endTime);
                this.configure(stats.average, stats.ratio, stats.level);
                this.seedLevels(stats.timestamp,	stats.high, stats.low);
        }
        
        /**
         * Only VALID counts; PRICE_OUT, TIME_OUT and ERROR all turn the recording methods into
         * no-ops.
         */
        public final boolean isValid()
        {
                if(this.state == TrackerStatus.VALID) { return true; }
                return false;
        }
        
        public final void setBoundedPrice(boolean val)
        {
                boundedPrice = val;
        }

        /**
         * Time of the last booked trade, 0 when none.
         */
        public final long getLastTradeTime()
        {
                return lastTradeTime;
        }

        /**
         * This is the start time of the current slot, not the time of the latest event.
         */
        public final long getCurrentTime()
        {
                return this.timestamps[this.currentSlot];
        }
        
        /**
         * Advances the book to the given time and clears the volume of the current slot.
         *
         * @param timestamp  The timestamp to advance to.
         *
         */
        public final void resetSlot(long timestamp)
        {
                // Advance first so the cleared row belongs to the slot for this timestamp.
                // advanceTo copies the previous row forward, so without the clear the new slot
                // would start with carried-over sizes.
                this.advanceTo(timestamp);
                // Skipped when the advance reached the last slot and the state became TIME_OUT.
                if(isValid()) { Arrays.fill(volumeGrid[currentSlot], 0); }
        }
        
        /**
         * Adds a trade to the current order book.
         *
         * @param timestamp  The timestamp at which to add the trade.
         * @param price   The price of the trade.
         * @param qty   The trade volume.
         * @param side  The trade side flag; 0 lets the side be derived from the quote.
         *
         */
        public final void recordTrade(long timestamp, double price, int qty, int side)
        {
        	try
    		{
	                if(!isValid()) { return; }
	                if(Double.isNaN(price)) { return; }
	                
	                // Example: with a tick of 0.25, price 100.1 gives 400.4 + 0.5, which floors to
	                // level 400.
	                final int level = toLevel(price);
	                if(level == 0 || qty == 0) { this.average.add(price, qty); return; } // nothing to book for such trades
	                // A negative offset means the level lies outside the book's rows.
	                final int offset = offsetOf(level);
	
	                // With boundedPrice, trades within edgeMargin levels of either edge are diverted
	                // here; without it, only trades outside the book are. Diverted trades still
	                // feed the average.
	                if(boundedPrice)
	                {
	                        if(offset < edgeMargin)
	                        {
	                                final int bid = bidLevels[this.currentSlot];
	                                // a trade more than 5 levels outside the quote is tolerated near the edge
	                                final boolean isVolatile = level > askLevels[this.currentSlot] + 5
	                                        || level < bid - 5;
	                                // Setting PRICE_OUT stops all later recording. A trade far
	                                // from the quote is averaged but does not halt the book.
	                                if(!isVolatile) { this.state = TrackerStatus.PRICE_OUT; }
	                                this.average.add(price, qty);
	                                return;
	                        }
	                }
	                else if(offset < 0) { this.average.add(price, qty); return; }
	
	                // The advance comes after the bounds checks, so rejected trades never move
	                // time forward.
	                advanceTo(timestamp);
	                if(!isValid()) { this.average.add(price, qty); return; } // if advanced, can have invalid state due to time elapsed
	
	                // volumeSums takes every booked trade, while volumeCounts below takes only
	                // those of at least minVolume.
	                this.volumeSums[this.currentSlot] += qty;
	                boolean buy = (side == BidAskFlag.BUY);
	                // A side of 0 defers to Dialogs.isBuyerInitiated with the slot's current bid
	                // and ask levels.
	                if(side == 0) { buy = Dialogs.isBuyerInitiated(timestamp, bidLevels[this.currentSlot], askLevels[this.currentSlot], level);	}
	
	                if(qty >= minVolume)
				{
					// vwap is kept in levels, not price. NaN marks a slot with no qualifying trade
					// yet, because advanceTo does not copy vwap, volumeCounts or buyVolume
					// forward.
					if(Double.isNaN(vwap[this.currentSlot])) { vwap[this.currentSlot] = level; }
					else
					{
						// Example: a vwap of 400 over 10 plus a trade at 402 for 5 gives (4000 +
						// 2010) / 15 = 400.67.
						vwap[this.currentSlot] = (vwap[this.currentSlot] * this.volumeCounts[this.currentSlot] + level * qty) / (this.volumeCounts[this.currentSlot] + qty);
					}
					volumeCounts[this.currentSlot] += qty;
					if(buy) {buyVolume[this.currentSlot] += qty;}
				}
                // The row is centerIndex - level, which lies in range because the offset checks
                // above passed. tradeVolumeTally adds size and tradeCountTally adds one per trade,
                // and buy trades also add to recent.
                this.tradeVolumeTally.addAt(this.centerIndex - level, qty, buy);
                this.tradeCountTally.addAt(this.centerIndex - level, 1, buy);
                
                // Rows are queued for repaint only when the level or size differs from the
                // previous trade. Both the new and the previous level are queued so the range
                // covers both.
                if(level != lastTradeLevel[this.currentSlot] || qty != lastVolume[this.currentSlot])
                {
	                synchronized(this.pendingLock)
	        		{
	        			this.pendingPrices.add(level);
	        			this.pendingPrices.add(lastTradeLevel[this.currentSlot]);
	        		}
                }

		
    			// These are remembered for the next trade's change test, and advanceTo carries
    			// them into new slots.
    			lastTradeLevel[this.currentSlot] = level;
                lastVolume[this.currentSlot] = qty;
                lastTradeTime = timestamp;
                
        		for(Object obj : this.pendingEvents) { 
        			
        		 }
        		// Every trade that passed the validity and NaN checks reaches the average, whether
        		// or not it was booked.
        		this.average.add(price, qty);
    		}
    		catch(Throwable t)
    		{
    			// Errors go to the handler; with no handler set, they are dropped.
    			if(this.errorHandler != null) { this.errorHandler.onError(t); }
    		}
        }

        
        /**
         * Updates the order book for a new snapshot.
         *
         * @param timestamp  The timestamp for the new snapshot.
         * @param price  The price of the snapshot.
         * @param qty    The volume of the snapshot.
         * @param bid    The bid price of the snapshot.
         * @param ask    The ask price of the snapshot.
         */
        public final void recordQuote(long timestamp, double price, int qty, double bid, double ask)
        {
        	try
    		{
	                if(!isValid()) { return; }
	                // A NaN in either bid or ask makes the sum NaN, so one test covers both.
	                if(Double.isNaN(bid + ask)) { return; }
	
	                final int level = toLevel(price);
	                final int bidLevel = toLevel(bid);
	                final int askLevel = toLevel(ask);
	                // A quote at level 0 or outside the book is dropped without updating the bid
	                // or ask.
	                if(level == 0 || offsetOf(level) < 0) { return; }
	                if(this.boundedPrice)
	                {
	                        // This halts when the bid is within edgeMargin levels of the top level,
	                        // or the ask is within edgeMargin of the bottom.
	                        if(this.centerIndex - bidLevel < edgeMargin
	                                || askLevel - ((this.centerIndex - this.priceLevels)) < edgeMargin)
						{
							this.state = TrackerStatus.PRICE_OUT;
							return;
						}
				}
	
	                this.advanceTo(timestamp);
	                if(!isValid()) { return; }
				// Both the old and new bid and ask levels are queued, so the repaint covers rows
				// the quote left as well as rows it reached.
				synchronized(this.pendingLock)
				{
					this.pendingPrices.add(level);
					if(this.bidLevels[this.currentSlot] != bidLevel)
					{
						this.pendingPrices.add(bidLevel);
						this.pendingPrices.add(this.bidLevels[this.currentSlot]);
					}
					if(this.askLevels[this.currentSlot] != askLevel)
					{
						this.pendingPrices.add(askLevel);
						this.pendingPrices.add(this.askLevels[this.currentSlot]);
					}
				}
	                
	                int idx = this.centerIndex - level;
	                if(this.trackLimits)
					{
						int delta = qty - this.volumeGrid[this.currentSlot][idx];
						// delta is the size change at this row, compared with a two-stage record.
						// A rise larger than counts pushes counts into recent; a fall at least as
						// large as counts restores counts from recent; smaller changes touch only
						// recent.
						if(delta > this.trendTally.counts[idx])
						{
							this.trendTally.recent[idx] = this.trendTally.counts[idx];
							this.trendTally.counts[idx] = delta;
						}
						else if(delta <= -this.trendTally.counts[idx])
						{
							this.trendTally.counts[idx] = this.trendTally.recent[idx];
							this.trendTally.recent[idx] = 0;
						}
						else if(delta > this.trendTally.recent[idx])
						{
							this.trendTally.recent[idx] = delta;
						}
						else if(delta <= -this.trendTally.recent[idx])
						{
							this.trendTally.recent[idx] = 0;
						}
						// Example: size 0 then 50 gives counts 50. A later drop to 30 makes recent
						// 0, then 30 < 50 clears counts too.
						if(qty < this.trendTally.counts[idx] + this.trendTally.recent[idx]) { this.trendTally.recent[idx] = 0; }
						if(qty < this.trendTally.counts[idx]) { this.trendTally.counts[idx] = 0; }
					}
					// This must follow the trend block, which reads the previous size at this row.
					this.volumeGrid[this.currentSlot][idx] = qty;
					
					this.bidLevels[this.currentSlot] = bidLevel;
					this.askLevels[this.currentSlot] = askLevel;
					// Rows strictly inside the spread, clipped to the book, are cleared. Example:
					// bid 400 and ask 403 clear levels 401 and 402.
					int start = Math.max(bidLevel, this.centerIndex - this.priceLevels);
					int end = Math.min(askLevel, this.centerIndex + 1);
					for(int i = start + 1; i < end; ++i) { this.volumeGrid[this.currentSlot][this.centerIndex - i] = 0; }
					// A quote at or below the bid also adds to recent, one at or above the ask
					// adds to counts only, and quotes inside the spread leave quoteTally
					// unchanged.
					if(level <= bidLevel || level >= askLevel) { this.quoteTally.addAt(idx, 1, level <= bidLevel); }
					for(Object obj : this.pendingEvents) {}
	            }
	            catch(Throwable t)
	    		{
	    			if(this.errorHandler != null) { this.errorHandler.onError(t); }
	    		}
	    }

		/**
		 * Moves one slot per pass until time falls inside the current slot. Each step copies the
		 * book row, bid and ask levels, last trade and volumeSums forward.
		 */
		public final void advanceTo(long time)
		{
        	while(isValid() && time >= this.timestamps[this.currentSlot] + this.slotWidth)
        	{ try { 
        		synchronized(timeLock)
                        { 
                        	// At the last slot the state becomes TIME_OUT. continue then re-tests
                        	// isValid, which is now false, and the loop ends.
                        	if(this.currentSlot >= this.timeSlots- 1) { this.state = TrackerStatus.TIME_OUT; continue; }
                        	// Copies all priceLevels entries, the full row.
                        	System.arraycopy(this.volumeGrid[this.currentSlot], 0, this.volumeGrid[this.currentSlot + 1], 0, this.priceLevels); 
                            this.bidLevels[this.currentSlot + 1] = this.bidLevels[this.currentSlot];
                            this.askLevels[this.currentSlot + 1] = this.askLevels[this.currentSlot];

                            this.lastTradeLevel[this.currentSlot + 1] = this.lastTradeLevel[this.currentSlot];
                            this.lastVolume[this.currentSlot + 1] = this.lastVolume[this.currentSlot];
                            this.volumeSums[this.currentSlot + 1] = this.volumeSums[this.currentSlot];
                            this.currentSlot++;
                        }
        	} catch(Throwable t)  {  if(this.errorHandler != null) { this.errorHandler.onError(t);}} }
		}
        
        /**
         * Calculates the distance between a given level and the nearer edge of the book.
         *
         * @param level  The level for which to get the distance.
         * @return  The distance to the nearer edge; negative if the level lies outside the book.
         *
         */
        private int offsetOf(int level)
        {
                // Example: centerIndex 500 with 100 levels covers 401 to 500. Level 405 gives
                // min(95, 4) = 4, and level 400 gives -1.
                return Math.min(this.centerIndex - level,
                        level - (this.centerIndex - this.priceLevels + 1));
        }
}
