package unnamed;

import java.util.TimerTask;

/**
 * Timer task that calls CqgBookTrader.subscribeAll(trader) on each run, on the Timer's thread.
 */
final class RefreshTask extends TimerTask
{
    private CqgBookTrader trader;

    RefreshTask(CqgBookTrader cqgBookTrader)
    {
        trader = cqgBookTrader;
    }

    @Override
    public final void run()
    {
        CqgBookTrader.subscribeAll(trader);
    }
}
