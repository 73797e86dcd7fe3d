/*
 * Plain record of summary figures over a time span: counts, depth, average, ratio and high/low.
 */
package unnamed;

public final class MarketStats {
   public long startTime;
   public long endTime;
   public int count;
   public int depth;
   public double average;
   public int level;
   public double ratio;
   public long timestamp;
   public double high;
   public double low;
}
