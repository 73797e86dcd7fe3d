package unnamed;

import java.util.TimerTask;

/**
 * On each run, clicks the title label programmatically, holding it pressed for 500 ms.
 */
final class ClickTask extends TimerTask
{
    private TitleBarPanel titleBar;

    ClickTask(CqgBookTrader trader, TitleBarPanel title)
    {
        titleBar = title;
    }

    @Override
    public final void run()
    {
        titleBar.titleLabel.doClick(500);
    }
}
