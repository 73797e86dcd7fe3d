package unnamed;

import java.util.ArrayList;

/**
 * levels stays null until filled. estimateSize treats null as no levels.
 */
public final class BookEvent {
   public long time;
   public int kind;
   public int operation;
   public int price;
   public int volume;
   public int side;
   public ArrayList levels = null;
}
