package unnamed;

/**
 * Values shared by the feeds, the recorder and the replay.
 */
public final class Constants {
    /** Flag of a recorded 'j' line whose levels run upward from the first price. */
    public static final int BACKLOG = 1;
    /** Trade side codes passed to TradeEngine.onTrade: a buy hits the ask, a sell the bid. */
    public static final int BID = BidAskFlag.BUY;
    public static final int ASK = BidAskFlag.SELL;
    /** Price of an order sent without a price (a market order leaves it unset). */
    public static final double MARKET_PRICE = 0.0;
}
