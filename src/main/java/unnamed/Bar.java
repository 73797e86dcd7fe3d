package unnamed;

import java.util.ArrayList;

/**
 * trades stays null until filled. estimateSize treats null as no trades.
 */
public final class Bar {
   public long time;
   public int bidSize;
   public int askSize;
   public int price;
   public int volume;
   public int side;
   public ArrayList trades = null;
}
