/*
 * Starts the application in one of several feed modes, either from the command line or from the
 * start_ninja, start_tt, start_cqg and start_replay entry points, all of which go through launch.
 * launch sets up logging, settings and licensing, then takes the mode from the caller for ninja or
 * from a run-options dialog otherwise. It builds the matching BookMapController feed and hands it,
 * with the mode, to a task queued on the Swing event thread. The main window is held in a static
 * field through setFrame and getFrame.
 */
package velox.ib;

import cqg_interface.CQG_Listener;

import javax.swing.SwingUtilities;

import ninja_interface.Ninja_Listener;

import tt_interface.TT_Listener;

import unnamed.TradingEngine;
import unnamed.Log;
import unnamed.Settings;
import unnamed.MainFrame;
import unnamed.ExceptionReporter;
import unnamed.RunOptionsDialog;
import unnamed.TtTrader;
import unnamed.ShutdownHookThread;
import unnamed.MainFrameLaunchTask;
import unnamed.StartupWorker2;
import unnamed.AppConfig;
import unnamed.LicenseManager;
import unnamed.IbBrokerFeed;
import unnamed.BookMapController;
import unnamed.RandomController;
import unnamed.ReplayFeed;
import unnamed.CqgBookTrader;

public final class Main {

    
    /**
     * Main window registered through setFrame; null until it is called.
     */
    private static MainFrame frame;
    
   
    public static void main(String[] args) {
        
        // An empty argument list becomes a single empty mode, which launch accepts and resolves
        // through the run-options dialog.
        if(args.length == 0) args = new String[] {""};
        if(args[0].startsWith("ninja@")) {
            // For example "ninja@abc" splits into {"ninja", "abc"}, so launch sees ninja mode and
            // passes "abc" to Book_Trader_Ninja.
            args = args[0].split("@");
        }
        launch(args);

    }

    public static Ninja_Listener start_ninja() {
        TradingEngine feed;
        if((feed = launch(new String[] {"ninja"})) == null) return null;
        // A null from launch is returned before the cast; otherwise the feed built for ninja mode
        // is returned as the listener.
        return (Book_Trader_Ninja) feed;
    }

    

    public static TT_Listener start_tt() {
        TradingEngine feed;
        if((feed = launch(new String[] {"tt"})) == null) return null;
        return (Book_Trader_TT) feed;
    }


    public static CQG_Listener start_cqg() {
        TradingEngine feed;
        if((feed = launch(new String[] {"cqg"})) == null) return null;
        return (Book_Trader_CQG) feed;
    }


    public static void start_replay() {
        launch(new String[] {"replay"});
    }

    
    

    private static TradingEngine launch(String[] args) {
        
        
        if(args.length <= 0) return null;
        AppConfig.installDir = System.getProperty("user.dir");
        String mode;
        // Only an empty mode, "replay" or "ninja" get past this check; any other first argument
        // makes launch return null before anything is initialised.
        if((mode = args[0]).isEmpty() || mode.equals("replay") || mode.equals("ninja")) {
            //OK
        } else {
            return null;
        }
        
        
        
        Log.init(3);
        ExceptionReporter.install();
        Settings.load();
        
        Runtime.getRuntime().addShutdownHook(new ShutdownHookThread());
        
        {   // optional log level override from settings, accepted range 1..7
            String value;
            if((value = Settings.get("log_level")) != null) {
                try {
                    int levelId;
                    // Values outside 1..7 are ignored, and a non-numeric value throws and is
                    // swallowed, so the level set by Log.init stays.
                    if((levelId = Integer.parseInt(value)) > 0 && levelId <= 7) { 
                        Log.setLevel(levelId);
                    }
                } catch(Throwable e) {}
            }
        }
        
        

        
        
        
        {
            try {
                LicenseManager.configureLibrary();
            } catch(Exception e) {
                LicenseManager.handleActivationFailure(e, false);
            }
        }
        
        
        
        
        
        
        RunOptionsDialog dlg = null;
        
        
        // Ninja mode skips the dialog and uses fixed defaults; every other accepted mode asks the
        // user.
        if("ninja".equals(mode)) {
            configureNinjaDefaults();
        } else {
            if("replay".equals(mode)) {
                AppConfig.legacyMode = true;
            }
            dlg = new RunOptionsDialog();

            dlg.setLocationRelativeTo(null);
            
            try {
                Thread.sleep(1000);
            } catch(Throwable e) {};
            dlg.setVisible(true);
            // Cancelling the dialog ends the process.
            if(!dlg.confirmed) {
                System.exit(0);
            }

            AppConfig.realTrading = dlg.isLiveRealSelected();
            AppConfig.recordFeed = dlg.isRecordSelected();
            
            if(dlg.isReplaySelected()) {
                mode = "replay";
            } else {
                // Platform index 0 maps to cqg, 1 to realtime, 2 to tt, and any other index falls
                // back to replay.
                switch(dlg.getSelectedPlatformIndex()) {
                case 1: mode = "realtime"; break;
                case 2: mode = "tt"; break;
                case 0: mode = "cqg"; break;
                
                default:  mode = "replay";
                }
            }
        }
    
        
        
        
        
        // For ninja mode this overrides the value configureNinjaDefaults set, but the result is
        // still true.
        AppConfig.debugMode = ! mode.equals("replay");
        
        //------------- experiments -----------------------
        if(mode.equals("replay")) {
            // With enable_rand set to "1", a replay run is swapped for the random controller.
            if("1".equals(Settings.get("enable_rand"))) {
                mode = "rand";
            }
        }
        //--------------------------------------------------
        
        String ninjaArg;
        if(mode.equals("ninja") && (args.length > 1)) {
            ninjaArg = args[1];
        } else {
            ninjaArg = "";
        }
        
        final BookMapController feed;
        switch(mode) {
        case "realtime": feed = new IbBrokerFeed(); break;
        case "replay": feed = new ReplayFeed(); break;
        case "tt":  feed = new TtTrader(); break;
        case "cqg": 
            // For cqg, enable_bsg set to "1" selects CqgBookTrader instead of Book_Trader_CQG.
            if("1".equals(Settings.get("enable_bsg"))) {
                feed = new CqgBookTrader();
            } else {
                feed = new Book_Trader_CQG();
            }
            break;
        case "ninja": feed = new Book_Trader_Ninja(ninjaArg); break;
        
        case "rand":
            feed = new RandomController();
            break;
            
        default: feed = null;
        }
        
        {
            // The window is built later on the Swing event thread; launch does not wait for it.
            SwingUtilities.invokeLater(new MainFrameLaunchTask(mode, feed));
        }
        
        if("ninja".equals(mode)) {
            new StartupWorker2().execute();
            // Applied again after the debugMode assignment above, so the ninja defaults are the
            // final values.
            configureNinjaDefaults();
        }
        
        //####################### return #######################
        return (feed instanceof ReplayFeed) ? null : feed;
    }
    
    
    /**
     * Used only for ninja mode: turns logging off, auto-connect and the toolbar on, and forces
     * simulated trading. It records feed data unless ninja_data_record is "0", so a missing
     * setting means recording is on.
     */
    private static void configureNinjaDefaults() {
        AppConfig.logEnabled = false;
        AppConfig.autoConnect = true;
        AppConfig.debugMode = true;
        AppConfig.realTrading = false;
        AppConfig.showToolbar = true;
        AppConfig.recordFeed = ! "0".equals(Settings.get("ninja_data_record")); 
    }


    public static MainFrame setFrame(MainFrame frame) {
        // Returns the frame just stored so the caller can use it in the same expression.
        return Main.frame = frame;
    }
    
    
    public static MainFrame getFrame() {
        return frame;
    }
    
    

}
