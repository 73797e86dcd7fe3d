package unnamed;

public final class Trade {
	/* market trade properties */
	public long timestamp;
	public String price;
	public String side;
	public int quantity;
	
	/* optional VWAP data */
	public double vwap = Double.NaN;
	public int volume = 0;
	/**
	 * True formats the timestamp in the default zone, false in UTC.
	 */
	public boolean localTime;
}
