package unnamed;

public final class OverrideTradeEngine extends TradeEngine
{
    public OverrideTradeEngine(String symbol, int id, String exchange, String securityType, String name)
    {
        super(symbol, id, exchange, securityType, name);
    }

    /**
     * fixed scale
     *
     * @return tick size
     */
    @Override
    protected final double getPriceScale()
    {
        return  priceScale;
    }

    /**
     * returns the override snapshot when it is set
     *
     * @return position snapshot
     */
    @Override
    protected final PositionSnapshot buildSnapshot()
    {
        // A set snapshotOverride is published unchanged instead of computed. Pnl scaling uses
        // tickSize.
        return snapshotOverride == null ?  super.buildSnapshot() : snapshotOverride;
    }
}
