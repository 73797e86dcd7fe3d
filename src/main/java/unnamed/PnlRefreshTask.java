/*
 * Timer task that refreshes the owning engine's position panel on each tick.
 */
package unnamed;

import java.util.TimerTask;

final class PnlRefreshTask extends TimerTask
{
    private TradeEngine owner;

    PnlRefreshTask(TradeEngine engine)
    {
        owner = engine;
    }

    @Override
    public final void run()
    {
        owner.publishPosition();
    }
}
