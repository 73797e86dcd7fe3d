package unnamed;

/**
 * NaN marks a price not yet set; the counters start at zero.
 */
public final class MarketBar {
	public long time = 0L;
	public double open = Double.NaN;
	public double high = Double.NaN;
	public double low = Double.NaN;
	public int tradeCount = 0;
	public int volume = 0;
	public int quoteCount = 0;
}
