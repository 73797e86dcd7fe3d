/*
 * Holds the bid and ask levels, with the size at each.
 */
package unnamed;

public final class BestLevels {
   int bidLevel;
   int bidSize;
   int askLevel;
   int askSize;
}
