package unnamed;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * On each run, clicks the title label programmatically on the event thread, holding it pressed for
 * 500 ms.
 */
final class ClickTask extends TimerTask
{
    private TitleBarPanel titleBar;

    ClickTask(CqgBookTrader trader, TitleBarPanel titleBar)
    {
        this.titleBar = titleBar;
    }

    @Override
    public final void run()
    {
        SwingUtilities.invokeLater(() -> titleBar.titleLabel.doClick(500));
    }
}
