package unnamed;

import java.util.TimerTask;

/**
 * Timer task that calls the trader's check() on each run, on the Timer's thread.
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
        trader.check();
    }
}
