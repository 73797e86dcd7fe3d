package unnamed;

/**
 * Carries the count forward and seeds both ranges at the previous block's last price.
 */
public final class Block {
   int tradeVolume = 0;
   PriceRange tradeRange = new PriceRange();
   PriceRange quoteRange = new PriceRange();
   long sizeEstimate = 0L;

   public Block(long time, Block prev) {
      if (prev != null) {
         this.tradeVolume = prev.tradeVolume;
         // The bid last price is preferred and the ask last is the fallback. 0 means no last
         // price, which leaves both ranges empty.
         int last = prev.tradeRange.last != 0 ? prev.tradeRange.last : prev.quoteRange.last;
         if (last != 0) {
            this.tradeRange.reset(last, time);
            // Cleared again, so only the ask range keeps last.
            this.tradeRange.last = 0;
            this.quoteRange.reset(last, time);
         }

      }
   }

   /**
    * 48 plus 20 per trade. For example, 10 trades give 248; null trades give 48.
    */
   public static long estimateSize(Bar bar) {
      long size = 48L;
      if (bar.levels != null) {
         size += 20L * bar.levels.size();
      }

      return size;
   }
}
