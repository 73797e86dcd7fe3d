package unnamed;

import velox.ib.Book_Trader_TT;

/**
 * Implements the Runnable interface.
 */
public final class UnsubscribeTask implements Runnable
{
    private Book_Trader_TT trader;
    private TradeEngine engine;

    /**
     * @param trader  trader whose provider holds the subscription.
     * @param engine  engine whose subscription is removed.
     */
    public UnsubscribeTask(Book_Trader_TT trader, TradeEngine engine)
    {
        this.trader = trader;
        this.engine = engine;
    }

    /**
    * Unsubscribes the engine's name from the trader's provider.
    */
    @Override
    public final void run()
    {
        // engine.name is read when the task runs, not when it was created. A later change to the
        // name therefore changes which subscription is removed.
        trader.provider.unsubscribe(engine.name);
    }

}
