package unnamed;

/**
 * Best bid and ask prices with their quantities
 */
public final class BestQuotes {

    /**
     * All fields start at zero until the first best-quote publication.
     */
    int bidPrice;
    int bidQty;
    int askPrice;
    int askQty;

}
