package unnamed;

public class FixedRateTradeEngine extends TradeEngine
{
    public FixedRateTradeEngine(String symbol, int id, String exchange, String securityType)
    {
        // Engine name is the exchange and symbol joined by a space.
        super(symbol, id, exchange, securityType, exchange + " " + symbol);
    }

    /**
     * fixed scale
     *
     * @return tick size
     */
    @Override
    protected final double getPriceScale()
    {
        // Pnl is scaled by tickSize instead of settings.multiplier.
        return priceScale;
    }
}
