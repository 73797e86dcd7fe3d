package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * Holds per-slot arrays for a book of priceLevels rows. Row r is level centerIndex - r, so row 0
 * is the highest price.
 */
public class PriceGrid
{
	public PriceGrid()
	{
		super();
	}
	/**
	 * The recording methods check this state before every change.
	 */
	TrackerStatus state = TrackerStatus.VALID;
	public int priceLevels;
	public int timeSlots;

	public int[][] volumeGrid;
	public DualTally tradeVolumeTally, tradeCountTally, quoteTally, trendTally; // used for tracking the stats over all timeslots

	public long[] timestamps;
	public int[] bidLevels, askLevels; // stores the best bid and ask price level indices per timeslot
	public int[] volumeSums;
	public double[] vwap;
	public int[] volumeCounts;
	public int[] buyVolume;
	public int[] lastTradeLevel;
	public int[] lastVolume;
	public int centerIndex;
	/**
	 * This stays -1 until seedLevels picks a slot.
	 */
	public int currentSlot = -1;

	public double tickSize;
	public int scaleMode = 1;
	public int offset = 0;
	protected ErrorListener errorHandler = null; // what to do if there's an error
	public long slotWidth; // width of a slot
	public WeightedAverage average = new WeightedAverage(); // volume-weighted average of trade prices
	public ArrayList pendingEvents = new ArrayList();
	/**
	 * The TreeSet keeps levels sorted and merges duplicates, so first and last are the lowest and
	 * highest. Access is guarded by pendingLock.
	 */
	protected final TreeSet pendingPrices = new TreeSet();
	protected final Object pendingLock = new Object();
	
	/**
	 * Times before the first slot or after the last slot's start are clamped to those slots.
	 */
	public final int slotOf(long ms)
	{
		if(ms <= this.timestamps[0]) { return 0; }
		if(ms >= this.timestamps[this.timeSlots - 1]) { return this.timeSlots - 1; }
		// This rounds to the nearest slot start. Example: start 0, width 1000 and ms 1600 give
		// slot 2.
		return (int)Math.round((double)(ms - this.timestamps[0]) / this.slotWidth);
	}
	
	/**
	 * Returns the lowest and highest queued levels and empties the queue. Returns null when
	 * nothing is queued.
	 */
	public final PriceRange drainPending()
	{
			PriceRange range = null;
			synchronized(this.pendingLock)
	 		{
	 			if(!this.pendingPrices.isEmpty())
	 			{
	 				range = new PriceRange((Integer)this.pendingPrices.first(), (Integer)this.pendingPrices.last());
	 				this.pendingPrices.clear();
	 			}
	 		}
			return range;
	}
	
	public final boolean isPriceOut()
    {
    		if(this.state == TrackerStatus.PRICE_OUT) { return true; }
            return false;
    }
	
	public final boolean isTimeOut()
    {
    		if(this.state == TrackerStatus.TIME_OUT) { return true; }
            return false;
    }
	
	/**
	 * Initializes the pre-allocated arrays in the order book.
	 *
	 * @param len  The # of slots in the array.
	 * @param count  The # of price levels to have in the array for each timeslot.
	 * @param startTs  The start time of the first timeslot.
	 * @param slotWidth  The time covered by each timeslot.
	 */
	protected final void init(int len, int count, long startTs, long slotWidth)
	{
		this.timeSlots = len;
		this.priceLevels = count;
		this.slotWidth = slotWidth;
		this.timestamps = new long[timeSlots];
		for(int i = 0; i < timeSlots; ++i)
		{
			// Slot i starts at startTs + i * slotWidth. Example: start 1000 and width 500 give
			// 1000, 1500, 2000.
			timestamps[i] = startTs;
			startTs += this.slotWidth;
		}

		this.volumeGrid = new int[this.timeSlots][this.priceLevels];
		this.tradeVolumeTally = new DualTally(this.priceLevels);
		this.tradeCountTally = new DualTally(this.priceLevels);
		this.quoteTally = new DualTally(this.priceLevels);
		this.trendTally = new DualTally(this.priceLevels);
		
		this.volumeSums = new int[this.timeSlots];
		this.vwap = new double[this.timeSlots];
		// NaN marks a slot with no qualifying trade, which DepthTracker tests before averaging.
		Arrays.fill(this.vwap, Double.NaN);
		this.volumeCounts = new int[this.timeSlots];
		this.buyVolume = new int[this.timeSlots];
		this.bidLevels = new int[this.timeSlots];
		this.askLevels = new int[this.timeSlots];
		this.lastTradeLevel = new int[this.timeSlots];
		this.lastVolume = new int[this.timeSlots];
	}
	
	/**
	 * Sets the price scale and bounds for the book.
	 *
	 * @param tickSize  Size of a tick.
	 * @param centerPrice  The center price to use for the book.
	 * @param type  Type of scale mode to use.
	 */
	protected final void configure(double tickSize, double centerPrice, int type)
	{
		this.tickSize = tickSize;
		this.scaleMode = type;
		// Places the center price in the middle row. Example: 100 levels around level 400 give
		// centerIndex 450, covering 351 to 450. This needs priceLevels from init.
		this.centerIndex = toLevel(centerPrice) + (this.priceLevels / 2);
	}
	
	/** Finds the slot for the given time and seeds the levels of all slots up to it. */
	protected final void seedLevels(long time, double bid, double ask)
	{
		// The loop starts at 1, so a time before the second slot's start picks slot 0. If no slot
		// starts after the time, currentSlot keeps its previous value.
		for(int i = 1; i < this.timeSlots; ++i)
		{
			if(this.timestamps[i] > time)
			{
				this.currentSlot = i - 1;
				break;
			}
		}
		Arrays.fill(this.bidLevels, 0, this.currentSlot + 1, toLevel(bid));
		Arrays.fill(this.askLevels, 0, this.currentSlot + 1, toLevel(ask));
		// Every slot up to the current one gets the same quote; lastTradeLevel is seeded with the mid
		// level and lastVolume with 0.
		Arrays.fill(this.lastTradeLevel, 0, this.currentSlot + 1, toLevel((bid + ask) * 0.5D));
		Arrays.fill(this.lastVolume, 0, this.currentSlot + 1, 0);
	}
	
	/**
	 * This is the start of the last slot, not the end of its span.
	 */
	public final long getEndTime() { return this.timestamps[this.timestamps.length - 1]; }
	/**
	 * Gets the time that the book covers.
	 *
	 * @return  The time that the book covers.
	 *
	 */
	public final long getSpan()
	{
		// The span excludes the width of the last slot.
		return this.timestamps[this.timeSlots - 1] - this.timestamps[0];
	}

	public final long currentTime() { return this.timestamps[this.currentSlot]; }
	
	/**
	 * Sets the error listener.
	 *
	 * @param listener  The listener to notify of errors.
	 */
	public final void setErrorHandler(ErrorListener listener)
	{
		this.errorHandler = listener;
	}
	
	/**
	 * Converts a price to a level.
	 *
	 * @param price  The price to convert.
	 * @return  The converted price.
	 */
	protected final int toLevel(double price)
	{
			// Rounds half up to the nearest tick. Example: with a tick of 0.25, -0.1 gives 0.1,
			// which floors to 0.
			return (int)Math.floor(price / this.tickSize + 0.5D);
	}


}
