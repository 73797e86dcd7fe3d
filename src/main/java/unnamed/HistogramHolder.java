/*
 * Builds a Histogram from the given data inside a block synchronized on a private lock, and
 * exposes public fields for other code to fill.
 */
package unnamed;

public final class HistogramHolder {
    
	private Object lock = new Object();
    public final Object guard = new Object();
    public Histogram histogram;
    public byte[] data;
   
    public int[] counts;
    public int step = 1;
    public int total;
    public int maxIndex;
    public int maxCount;
    
    public HistogramHolder(final int[][] data, final int count) {
        synchronized (lock) {
            histogram = new Histogram(data, count);
        }
    }
}
