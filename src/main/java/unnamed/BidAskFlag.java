package unnamed;

/**
 * Side of a trade: who initiated it. 0 means unknown.
 */
public final class BidAskFlag {
    public static final int BUY = 1;
    public static final int SELL = 2;
}
