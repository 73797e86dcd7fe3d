/*
 * Plain holder for a time, bid, ask and last price with their sizes; the prices start as NaN until
 * set.
 */
package unnamed;

public final class MarketBar {
	public long time = 0L;
	public double bid = Double.NaN;
	public double ask = Double.NaN;
	public double lastPrice = Double.NaN;
	public int bidSize = 0;
	public int askSize = 0;
	public int lastSize = 0;
}
