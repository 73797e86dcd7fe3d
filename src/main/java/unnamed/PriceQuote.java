/*
 * Carries one instrument quote: three prices plus symbol, exchange, account, currency and note
 * texts. equals compares the prices exactly and the texts through BookUtils.compareStrings.
 */
package unnamed;

final public class PriceQuote {
    
    /**
     * All fields keep their declared initial values: null strings and 0.0 for bid, ask and last.
     */
    PriceQuote() {
        this(null, null, null,  0.0, 0.0, 0.0, null, null);
    }
    
    /**
     * Compares bid, ask and last exactly and the five strings through BookUtils.compareStrings.
     */
    @Override
    public final boolean equals(final Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        PriceQuote o = (PriceQuote)other;
        
        // The prices are tested first, and the || chain stops at the first mismatch, so
        // compareStrings runs only when bid, ask and last all match.
        if (bid != o.bid || ask != o.ask || last != o.last ||
                BookUtils.compareStrings(symbol, o.symbol) != 0 ||
                BookUtils.compareStrings(exchange, o.exchange) != 0 ||
                BookUtils.compareStrings(account, o.account) != 0 ||
                BookUtils.compareStrings(currency, o.currency) != 0 ||
                BookUtils.compareStrings(note, o.note) != 0) {
            return false;
        }
        return true;
    }    
    
    private
    PriceQuote(final String symbol, final String    exchange, final String account,
               final double bid,            final double ask,      final double last,
               final String note, final String currency) {
    }
    
    /**
     * Unlike the other strings, symbol has no explicit initializer and starts as the reference
     * default, null.
     */
    public String symbol;
    
    public String exchange = null,
            account = null,
            currency = null;
    
    public double bid = 0.0,
           ask = 0.0,
           last = 0.0;         
    
    public String note = null;
}
