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
     * @param tTTrader        trader whose provider holds the subscription.
     * @param cqgTradeEngine  engine whose subscription is removed.
     */
    public UnsubscribeTask(Book_Trader_TT tTTrader, TradeEngine cqgTradeEngine)
    {
        trader = tTTrader;
        engine = cqgTradeEngine;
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
