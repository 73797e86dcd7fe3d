package unnamed;

import java.util.TimerTask;

/**
 * Timer task that calls CqgBookTrader.subscribeAll(trader) on each run, on the Timer's thread.
 */
final class SubscribeAllTask extends TimerTask
{
    private CqgBookTrader trader;

    SubscribeAllTask(CqgBookTrader cqgBookTrader)
    {
        trader = cqgBookTrader;
    }

    @Override
    public final void run()
    {
        CqgBookTrader.subscribeAll(trader);
    }
}
