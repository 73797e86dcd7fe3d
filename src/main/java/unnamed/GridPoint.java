/*
 * Integer x,y pair with a field-by-field copy and a space-separated string form, e.g. "3 4".
 */
package unnamed;

public final class GridPoint {
   public int x = 0;
   public int y = 0;

   public final GridPoint copy() {
      GridPoint other = new GridPoint();
      other.x = this.x;
      other.y = this.y;
      return other;
   }

   @Override
   public final String toString() {
      return this.x + " " + this.y;
   }
}
