package unnamed;

/**
 *
 * One mouse click on the book, as passed to TradingEngine.onOrderClick.
 *
 */
public final class OrderClick
{
        /** Id of the clicked table's instrument. */
        public int instrumentId = -1;
        
        /** Book name of the clicked table. */
        public String bookName = "";
        
        /** -1 buy, 1 sell, 0 cancel. */
        public int action = -2;
        
        /** Set by a ctrl-click: a cancel then removes every order at the price, not only the first. */
        public boolean cancelAll;
        
        /** The clicked price, or the limit three ticks away on a shift-click. */
        public double limitPrice = Double.NaN;
        
        /** The clicked price on a shift-click. */
        public double stopPrice = Double.NaN;
        
        /** Order size; 0 when chart trading is off. */
        public int quantity = 0;
}
