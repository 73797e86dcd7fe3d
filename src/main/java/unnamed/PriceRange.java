package unnamed;

/**
 * Tracks min and max prices with the times they were reached, plus the last price.
 */
public final class PriceRange {
   public int min;

   public PriceRange() {
      // Empty range: any first price replaces both sentinels.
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

   public final void reset(int p, long t) {
      this.min = p;
      this.max = p;
      this.last = p;
      this.minTime = t;
      this.maxTime = t;
   }

   /**
    * Takes the other range's extreme together with its time. Ties keep this range's values.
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
    * Strictly greater only, so an equal price keeps the earlier time.
    */
   public final void updateMax(Bar self) {
      if (this.max < self.price) {
         this.max = self.price;
         this.maxTime = self.time;
      }

   }

   public final void updateMin(Bar self) {
      if (this.min > self.price) {
         this.min = self.price;
         this.minTime = self.time;
      }

   }

   /**
    * Records the price only; last has no time field.
    */
   public final void setLast(Bar self) {
      this.last = self.price;
      long t = self.time;
   }
}
