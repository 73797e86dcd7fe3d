package unnamed;

/**
 *
 * Store the trade data.
 *
 */
public final class OrderClick
{
        /** The bid level on the book. */
        public int instrumentId = -1;
        
        /** The label for the trade. */
        public String bookName = "";
        
        /** The ask level on the book. */
        public int action = -2;
        
        /** Whether or not the cell is flagged. */
        public boolean cancelAll;
        
        /** The bid price. */
        public double limitPrice = Double.NaN;
        
        /** The ask price. */
        public double stopPrice = Double.NaN;
        
        /** The volume of the trade. */
        public int quantity = 0;
}
