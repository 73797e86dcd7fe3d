/*
 * Builds the main window for the chosen launch mode, registers it as the parent for error reports
 * and dialogs, shows it, and opens the welcome dialog on first run. The launch mode string picks
 * both the frame class and the type that launchTarget is cast to.
 */
package unnamed;

import javax.swing.JOptionPane;

import velox.ib.Book_Trader_CQG;
import velox.ib.Book_Trader_Ninja;
import velox.ib.Book_Trader_TT;
import velox.ib.Main;

/**
 * opens the main frame for the selected mode
 */
public final class MainFrameLaunchTask implements Runnable
{
    private String launchMode;
    private TradingEngine launchTarget;

    public MainFrameLaunchTask(String launchMode, TradingEngine launchTarget)
    {
        this.launchMode = launchMode;
        this.launchTarget = launchTarget;
    }

    @Override
    public final void run()
    {
        // The target must match the mode's type or the cast throws ClassCastException; an
        // unmatched mode sets no frame here.
        if(launchMode.equals("realtime"))
        {
            Main.setFrame(new IbFrame((IbBrokerFeed) launchTarget));
        } else if(launchMode.equals("replay"))
        {
            Main.setFrame(new ReplayBookMap((ReplayFeed) launchTarget));
        } else if(launchMode.equals("tt"))
        {
            Main.setFrame(new TtBookMap((Book_Trader_TT) launchTarget));
        } else if(launchMode.equals("cqg"))
        {
            Main.setFrame(new CqgFrame((Book_Trader_CQG) launchTarget));
        } else if(launchMode.equals("ninja"))
        {
            Main.setFrame(new NinjaBookMap((Book_Trader_Ninja) launchTarget));
        } else if(launchMode.equals("rand"))
        {
            Main.setFrame(new RandomBookMap((RandomController) launchTarget));
        }

        // The frame has to be set above before it is handed to the reporter and dialogs.
        ExceptionReporter.setApplication(Main.getFrame());
        JOptionPane.setRootFrame(Main.getFrame());
        Main.getFrame().setVisible(true);


        // first run
        boolean firstRun = Settings.get("getting_started_shown") == null;
        // The welcome dialog is shown only while the "getting_started_shown" setting is absent.
        if(firstRun)
            MainFrame.showWelcomeDialog();
    }
}
