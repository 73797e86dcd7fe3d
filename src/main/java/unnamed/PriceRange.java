/*
 * Tracks the low and high of a price range, each with the time it was reached, plus the last
 * price. The update and merge methods only widen the range; reset collapses it to one price.
 */
package unnamed;

public final class PriceRange {
   public int min;

   /**
    * Empty range: min starts at Integer.MAX_VALUE and max at MIN_VALUE, so the first price given
    * to updateMin or updateMax replaces each.
    */
   public PriceRange() {
      this.min = Integer.MAX_VALUE;
      this.max = Integer.MIN_VALUE;
      this.last = 0;
      this.minTime = 0L;
      this.maxTime = 0L;
   }

   public PriceRange(int min, int max) {
      this.min = Integer.MAX_VALUE;
      this.max = Integer.MIN_VALUE;
      this.last = 0;
      this.minTime = 0L;
      this.maxTime = 0L;
      this.min = min;
      this.max = max;
   }

   public int max;
   public int last;
   public long minTime;
   public long maxTime;

   public final void reset(int price, long time) {
      this.min = price;
      this.max = price;
      this.last = price;
      this.minTime = time;
      this.maxTime = time;
   }

   /**
    * Widens this range to cover other. Each bound carries its time along, and last is left
    * unchanged.
    */
   public final void merge(PriceRange other) {
      if (other.max > this.max) {
         this.max = other.max;
         this.maxTime = other.maxTime;
      }

      if (other.min < this.min) {
         this.min = other.min;
         this.minTime = other.minTime;
      }

   }

   /**
    * The comparison is strict, so an equal price keeps the earlier time.
    */
   public final void updateMax(BookEvent bar) {
      if (this.max < bar.price) {
         this.max = bar.price;
         this.maxTime = bar.time;
      }

   }

   public final void updateMin(BookEvent bar) {
      if (this.min > bar.price) {
         this.min = bar.price;
         this.minTime = bar.time;
      }

   }

   public final void setLast(BookEvent bar) {
      this.last = bar.price;
   }
}
