package unnamed;

/**
 *
 * Store the trade data.
 *
 */
public final class TradeRecord
{
        /** The bid level on the book. */
        public int bidLevel = -1;
        
        /** The label for the trade. */
        public String label = "";
        
        /** The ask level on the book. */
        public int askLevel = -2;
        
        /** Whether or not the cell is flagged. */
        public boolean flagged;
        
        /** The bid price. */
        public double bidPrice = Double.NaN;
        
        /** The ask price. */
        public double askPrice = Double.NaN;
        
        /** The volume of the trade. */
        public int quantity = 0;
}
