package unnamed;

/**
 * Carries the trade volume forward and seeds both ranges at the previous block's last price.
 */
public final class Block {
   int tradeVolume = 0;
   PriceRange tradeRange = new PriceRange();
   PriceRange quoteRange = new PriceRange();
   long sizeEstimate = 0L;

   public Block(long time, Block prev) {
      if (prev != null) {
         this.tradeVolume = prev.tradeVolume;
         // The last trade price is preferred and the last quote price is the fallback. 0 means
         // no last price, which leaves both ranges empty.
         int last = prev.tradeRange.last != 0 ? prev.tradeRange.last : prev.quoteRange.last;
         if (last != 0) {
            this.tradeRange.reset(last, time);
            // Cleared again, so only the quote range keeps last.
            this.tradeRange.last = 0;
            this.quoteRange.reset(last, time);
         }

      }
   }

   /**
    * 48 plus 20 per level. For example, 10 levels give 248; null levels give 48.
    */
   public static long estimateSize(BookEvent bar) {
      long size = 48L;
      if (bar.levels != null) {
         size += 20L * bar.levels.size();
      }

      return size;
   }
}
