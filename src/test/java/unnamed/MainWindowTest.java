/*
 * Exercises the main window's start-up and user-facing pieces: settings surviving the shutdown
 * hook and a reload, the Enter key in the run-options dialog, an instrument title's enable state
 * and timed click, the getting-started wizard's pages, and the log window following new log lines.
 * A @BeforeAll step points the install directory at a new temporary folder, so settings and the
 * log belong to this run only. Each test builds its windows inside SwingUtilities.invokeAndWait
 * and disposes them afterwards. The private helpers window, button and find locate windows and
 * components by predicate.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import velox.ib.Main;

/** J1, J4 and J18: start-up settings, the run-options dialog, the wizard and the log window. */
class MainWindowTest {

    /**
     * installDir is assigned before Log.init and Settings.load run, so both work in the temporary
     * folder.
     */
    @BeforeAll
    static void privateUserFolder() throws Exception {
        // Settings and the log live in the parent of installDir (AppConfig.getInstallDir()).
        AppConfig.installDir = Files.createTempDirectory("mainwindow").resolve("run").toString();
        Log.init(3);
        Settings.load();
        // Put after the load, this value is in the in-memory settings for every test in the class.
        Settings.put("getting_started_shown", "1");
    }

    /**
     * Simulates a run ending: a setting and a log line are written, and the shutdown hook runs
     * directly. The key is then removed in memory, so only the reload from disk can bring it back.
     * The log check reads the file itself, showing the line was written out.
     */
    @Test
    void settingPutDuringRunIsThereAfterShutdownHookAndNewLoad() throws Exception {
        Settings.put("always_on_top", "1");
        Log.info("line before exit");
        new ShutdownHookThread().run();
        Settings.remove("always_on_top");
        Settings.load();
        assertEquals("1", Settings.get("always_on_top"));
        assertTrue(new String(Files.readAllBytes(Paths.get(Log.getFileName()))).contains("line before exit"));
    }

    @Test
    void enterDoesNotConfirmRunOptionsWhileOkIsDisabled() throws Exception {
        AppConfig.legacyMode = true; // "replay" start: no licence check
        Settings.remove("launchmode");
        // One-element arrays let lambdas run on the event thread hand the dialog and the early
        // result back to the test thread.
        final RunOptionsDialog[] dlg = new RunOptionsDialog[1];
        final boolean[] early = new boolean[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                dlg[0] = new RunOptionsDialog();
                // Enter is fired straight after construction, while OK is still disabled, so
                // confirmed has to stay false.
                dlg[0].getRootPane().getActionMap().get("ENTER_PRESSED").actionPerformed(null);
                early[0] = dlg[0].confirmed;
            });
            assertFalse(early[0]);
            // Polls every 20 ms, up to 250 times (about 5 s), until OK becomes enabled.
            for (int i = 0; i < 250 && !dlg[0].okButton.isEnabled(); i++) {
                Thread.sleep(20);
            }
            SwingUtilities.invokeAndWait(() -> dlg[0].getRootPane().getActionMap().get("ENTER_PRESSED").actionPerformed(null));
            assertTrue(dlg[0].confirmed);
            assertTrue(dlg[0].isReplaySelected());
            // launchmode was removed at the start, so this "0" can only have been written during
            // this test's confirm with replay selected.
            assertEquals("0", Settings.get("launchmode"));
        } finally {
            AppConfig.legacyMode = false;
            AppConfig.autoConnect = true;
            LicenseManager.realtradingEnabled = true;
            SwingUtilities.invokeAndWait(() -> dlg[0].dispose());
        }
    }

    @Test
    void instrumentTitleOpensOnlyWhenEnabledAndATimedClickRunsOnTheEventThread() throws Exception {
        ReplayBookMap[] frame = new ReplayBookMap[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new ReplayBookMap(new ReplayFeed());
            frame[0].addInstrument("ESZ6");
            // The instrument is added and then disabled, so its title label starts out disabled.
            frame[0].enableInstrument("ESZ6", false);
        });
        TitleBarPanel title = frame[0].instruments.get("ESZ6");
        assertFalse(title.titleLabel.isEnabled());
        SwingUtilities.invokeAndWait(() -> frame[0].enableInstrument("ESZ6", true));
        assertTrue(title.titleLabel.isEnabled());

        // what CqgBookTrader schedules for a configured instrument's title
        List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
        // Existing listeners are removed first, so the only reaction to a click is recording
        // whether it ran on the event dispatch thread.
        SwingUtilities.invokeAndWait(() -> {
            for (ActionListener l : title.titleLabel.getActionListeners())
                title.titleLabel.removeActionListener(l);
            title.titleLabel.addActionListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        });
        // A daemon java.util.Timer runs ClickTask at once on the timer's own thread. The assertion
        // below expects exactly one click, made on the event thread, so it passes only if
        // ClickTask hands the click over to Swing.
        new Timer(true).schedule(new ClickTask(null, title), 0);
        // Waits up to 5 s, checking every 50 ms.
        long end = System.currentTimeMillis() + 5000;
        while (onEventThread.isEmpty() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(List.of(true), onEventThread);
        SwingUtilities.invokeAndWait(frame[0]::dispose);
    }

    /**
     * The wizard opens on its first page, so three Next clicks visit pages two to four. On the
     * last page the button reads Finish, and clicking it leaves the dialog no longer displayable.
     */
    @Test
    void getStartedNextWalksTheFourPages() throws Exception {
        SwingUtilities.invokeAndWait(() -> new GettingStartedDialog().show());
        final JDialog wizard = (JDialog) window(w -> w instanceof JDialog && ((JDialog) w).getTitle().startsWith("Getting Started"));
        final AbstractButton next = button(wizard, "Next");
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(next::doClick);
            titles.add(wizard.getTitle());
        }
        assertEquals(List.of("Getting Started - Order Handling", "Getting Started - Contrast Control",
                "Getting Started - Enabling BookMap connection to Interactive Brokers TWS"), titles);
        assertEquals("Finish", next.getText());
        SwingUtilities.invokeAndWait(next::doClick);
        assertFalse(wizard.isDisplayable());
    }

    /**
     * Launches the replay main frame, finds "Show log file" in the first menu and opens the log
     * window. An error is then logged, and the window's text area must already hold that line.
     */
    @Test
    void showLogFileFollowsLinesLoggedAfterItOpened() throws Exception {
        SwingUtilities.invokeAndWait(new MainFrameLaunchTask("replay", new ReplayFeed()));
        final MainFrame frame = Main.getFrame();
        try {
            final JMenu file = frame.getJMenuBar().getMenu(0);
            JMenuItem show = null;
            for (int i = 0; i < file.getItemCount(); i++) {
                // JMenu.getItem returns null for separators, hence the null check. If several
                // items carry this text, the last one wins.
                if (file.getItem(i) != null && "Show log file".equals(file.getItem(i).getText())) {
                    show = file.getItem(i);
                }
            }
            final JMenuItem item = show;
            SwingUtilities.invokeAndWait(item::doClick);
            final LogFrame logWindow = (LogFrame) window(w -> w instanceof LogFrame && w.isVisible());
            Log.error("logged after the window opened");
            final LogTextArea[] area = new LogTextArea[1];
            // The text area is searched for and read on the event thread, after the line was
            // logged from the test thread.
            SwingUtilities.invokeAndWait(() -> area[0] = (LogTextArea) find(logWindow, LogTextArea.class::isInstance));
            assertTrue(area[0].getText().contains("logged after the window opened"));
            SwingUtilities.invokeAndWait(logWindow::dispose);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Returns the first displayable window, in Window.getWindows() order, that matches the
     * predicate. Disposed windows are skipped, and an AssertionError fails the test when nothing
     * matches.
     */
    private static Window window(java.util.function.Predicate<Window> p) {
        for (Window w : Window.getWindows()) {
            if (w.isDisplayable() && p.test(w)) {
                return w;
            }
        }
        throw new AssertionError("window not found");
    }

    private static AbstractButton button(Container c, String text) {
        final Component b = find(c, x -> x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()));
        assertNotNull(b);
        return (AbstractButton) b;
    }

    /**
     * Searches depth-first and pre-order: each child is tested before its own children, and the
     * first match in that order is returned. Returns null when nothing in the tree matches.
     */
    private static Component find(Container c, java.util.function.Predicate<Component> p) {
        for (Component x : c.getComponents()) {
            if (p.test(x)) {
                return x;
            }
            if (x instanceof Container) {
                final Component y = find((Container) x, p);
                if (y != null) {
                    return y;
                }
            }
        }
        return null;
    }
}
