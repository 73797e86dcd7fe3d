package unnamed;

/**
 * Carries the count forward and seeds both ranges at the previous block's last price.
 */
public final class Block {
   int count = 0;
   PriceRange bidRange = new PriceRange();
   PriceRange askRange = new PriceRange();
   long blockTime = 0L;

   public Block(long time, Block prev) {
      if (prev != null) {
         this.count = prev.count;
         // The bid last price is preferred and the ask last is the fallback. 0 means no last
         // price, which leaves both ranges empty.
         int last = prev.bidRange.last != 0 ? prev.bidRange.last : prev.askRange.last;
         if (last != 0) {
            this.bidRange.reset(last, time);
            // Cleared again, so only the ask range keeps last.
            this.bidRange.last = 0;
            this.askRange.reset(last, time);
         }

      }
   }

   /**
    * 48 plus 20 per trade. For example, 10 trades give 248; null trades give 48.
    */
   public static long estimateSize(Bar bar) {
      long size = 48L;
      if (bar.trades != null) {
         size += 20L * bar.trades.size();
      }

      return size;
   }
}
