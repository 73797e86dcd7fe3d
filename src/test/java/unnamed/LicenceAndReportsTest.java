/*
 * Exercises licence activation, notifications, error reports, URL reading and the memory guard.
 * setUp starts a VendorServer on a free port and points the notification and error report URLs at
 * it; tearDown stops it. Dialogs are opened with invokeLater and found by polling for a showing
 * window of the right class whose title starts with a given text; buttons are found by their
 * trimmed text and clicked with invokeLater, so a dialog opened by a click never holds up the test
 * thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.VendorServer;

/** Licence check, notifications, error reports and the memory guard, against the stand-ins. */
class LicenceAndReportsTest {

    VendorServer server;

    @BeforeEach
    void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the URLs are then read back from the server.
        server = new VendorServer(0);
        Settings.set("notification_url", server.notificationUrl());
        Settings.set("error_report_url", server.errorReportUrl());
    }

    @AfterEach
    void tearDown() {
        server.stop();
    }

    @Test
    void refusedActivationLeavesNotActivatedAndShowsTheError() throws Exception {
        // The activation state starts from verifyGenuine, and must be not activated before the
        // dialogs are used.
        LicenseManager.verifyGenuine();
        assertFalse(LicenseManager.isActivated());
        SwingUtilities.invokeLater(() -> new ExpiryDialog(null, "0").setVisible(true));
        ExpiryDialog expiry = waitWindow(ExpiryDialog.class, "");
        click(button(expiry, "Enter your product key"));
        ActivationDialog activation = waitWindow(ActivationDialog.class, "Activation - ");
        SwingUtilities.invokeAndWait(() -> activation.productKeyField.setText("ABCD-EFGH-IJKL"));
        click(button(activation, "Activate"));
        JDialog error = waitWindow(JDialog.class, "Activation Problem");
        // The key is refused, so an "Activation Problem" dialog must show the server's message.
        assertEquals("The product key is not valid.", find(error, JOptionPane.class, p -> true).getMessage());
        SwingUtilities.invokeLater(error::dispose);
        click(button(activation, "Cancel"));
        // Closes in reverse order of opening: the error, then the activation dialog, then the
        // expiry dialog; the state must still read "Not activated".
        click(button(expiry, "Close"));
        waitFor(() -> !expiry.isShowing());
        assertFalse(LicenseManager.isActivated());
        assertEquals("Not activated", LicenseManager.getActivationStatus());
    }

    @Test
    void eachNotificationIsShownOnceInTurnAndNotAgainAfterItsIdIsKept() throws Exception {
        server.addNotification(401, "Version 4", "Version 4 is out.");
        server.addNotification(402, "Version 4.1", "Version 4.1 is out.");
        // Without a stored key both notifications, 401 and 402, count as new.
        Settings.remove("notification_key");
        ReplayFeed feed = new ReplayFeed();
        ReplayBookMap[] frame = new ReplayBookMap[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new ReplayBookMap(feed));
        new NotificationCheckTask(frame[0]).run();
        readNotification(frame[0], "Version 4", "Version 4 is out.");
        // The stored key is the id after the last one read: reading 401 stores 402, and reading
        // 402 below stores 403.
        assertEquals("402", Settings.get("notification_key"));

        SwingUtilities.invokeLater(frame[0]::showNotifications);
        readNotification(frame[0], "Version 4.1", "Version 4.1 is out.");
        assertEquals("403", Settings.get("notification_key"));
        // With none left to show, showNotifications opens a "BookMap Notifier" dialog, which is
        // closed here.
        SwingUtilities.invokeLater(frame[0]::showNotifications);
        SwingUtilities.invokeAndWait(waitWindow(JDialog.class, "BookMap Notifier")::dispose);

        frame[0].notifications = null;
        // The server still holds 401 and 402, but with 403 stored the fresh check must return an
        // empty list.
        new NotificationCheckTask(frame[0]).run();
        waitFor(() -> frame[0].notifications != null);
        // The empty task lets queued label updates run before the frame is searched for a leftover
        // label.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(frame[0].notifications.isEmpty());
        assertNull(find(frame[0], JLabel.class, l -> l.getText().startsWith("Version 4")));
        feed.fini();
        SwingUtilities.invokeAndWait(frame[0]::dispose);
    }

    /** Clicks the notification label with this title and closes the message it opens. */
    static void readNotification(ReplayBookMap frame, String title, String text) throws Exception {
        JLabel label = waitFor(() -> find(frame, JLabel.class, l -> title.equals(l.getText())));
        // The click opens a message dialog, so it is dispatched with invokeLater and the dialog is
        // awaited by its title.
        SwingUtilities.invokeLater(() -> label.dispatchEvent(
                new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 1, false)));
        JDialog message = waitWindow(JDialog.class, title);
        assertEquals(text, find(message, JOptionPane.class, p -> true).getMessage());
        SwingUtilities.invokeAndWait(message::dispose);
    }

    @Test
    void reportFromErrorDialogReachesTheServerWithTheStack() throws Exception {
        // The log may be written from other threads, so the lines are collected in a copy-on-write
        // list.
        List<String> log = new CopyOnWriteArrayList<String>();
        Log.addListener(log::add);
        SwingUtilities.invokeLater(() -> new ExceptionReporter().showErrorMessage(new IllegalStateException("disk full")));
        click(button(waitWindow(ErrorDialog.class, "BookMap error"), "Report error"));
        // The report reaches the server asynchronously; the first one received is checked for the
        // exception text and version.
        Map<String, String> report = waitFor(() -> server.getReports().isEmpty() ? null : server.getReports().get(0));
        assertTrue(report.get("stack").contains("java.lang.IllegalStateException: disk full"));
        assertEquals("3.6.6", report.get("ver"));
        waitFor(() -> log.stream().anyMatch(s -> s.contains("error report sent succesfully")));
    }

    @Test
    void nullExceptionStillShowsTheDialogAndExitSendsNothing() throws Exception {
        SwingUtilities.invokeLater(() -> new ExceptionReporter().showErrorMessage(null));
        ErrorDialog dialog = waitWindow(ErrorDialog.class, "BookMap error");
        // A null exception still gets a dialog whose text reads "NULL exception".
        assertTrue(find(dialog, JTextArea.class, a -> true).getText().contains("java.lang.Exception: NULL exception"));
        click(button(dialog, "Exit"));
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.reportRequested);
        // Exit closes the dialog without asking for a report, and the server receives none.
        assertTrue(server.getReports().isEmpty());
    }

    @Test
    void onlyAnAppExceptionMarkedNotRecoverableGetsTheFatalDialog() throws Exception {
        boolean[] returned = {false};
        SwingUtilities.invokeLater(() -> {
            // With true as the third argument showErrorMessage returns on the event thread without
            // a dialog; returned is set only after it comes back.
            new ExceptionReporter().showErrorMessage(new AppException("retry later", null, true));
            returned[0] = true;
        });
        waitFor(() -> returned[0]);
        // With false the ErrorDialog opens, and Exit must close it.
        SwingUtilities.invokeLater(() -> new ExceptionReporter().showErrorMessage(new AppException("disk gone", null, false)));
        ErrorDialog dialog = waitWindow(ErrorDialog.class, "BookMap error");
        click(button(dialog, "Exit"));
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    void anExceptionOnTheEventThreadWhileAnotherIsReportedDoesNotHang() throws Exception {
        // the reporter takes the first exception of a run: make this one the first
        java.lang.reflect.Field first = ExceptionReporter.class.getDeclaredField("inHandler");
        first.setAccessible(true);
        // Reflection resets the static flag so this test's first report counts as the first of the
        // run, whatever earlier tests reported.
        first.set(null, false);
        // one handler serves every thread, as install() sets it
        ExceptionReporter reporter = new ExceptionReporter();
        Thread background = new Thread(() -> reporter.uncaughtException(Thread.currentThread(),
                new AppException("retry later", null, true)));
        CountDownLatch busy = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            // The latch releases the test thread only once the event thread is in this task, so
            // the background report starts while the event thread is busy.
            busy.countDown();
            try {
                // the background report now waits for this thread
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            reporter.uncaughtException(Thread.currentThread(), new IllegalStateException("second"));
        });
        busy.await();
        background.start();
        background.join(10000);
        // The background thread must end within 10 s, showing that the two reports do not wait on
        // each other forever.
        assertFalse(background.isAlive());
    }

    @Test
    void aReplyThatArrivesInPiecesIsReadWhole() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // A length of 0 makes the JDK server send a chunked body, so the two halves arrive 300
            // ms apart.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("first half,".getBytes());
                out.flush();
                Thread.sleep(300);
                out.write("second half".getBytes());
            } catch (InterruptedException e) {
            }
        });
        http.start();
        try {
            // readUrl must return both halves joined, not just the part that came first.
            assertEquals("first half,second half", BookUtils.readUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/"));
        } finally {
            http.stop(0);
        }
    }

    @Test
    void memoryGuardCallsReduceMemoryPastItsBound() {
        int[] calls = new int[1];
        MemoryMonitor.start(() -> calls[0]++);
        MemoryCheckTask task = new MemoryCheckTask();
        // 499999999 bytes stays under the bound, so no call; one more byte reaches 500000000 and
        // gives exactly one call.
        MemoryMonitor.addUsage(499999999L);
        task.run();
        assertEquals(0, calls[0]);
        MemoryMonitor.addUsage(1L);
        task.run();
        assertEquals(1, calls[0]);
        // Gives back the whole 500000000 added here, so the shared usage counter returns to where
        // it was.
        MemoryMonitor.releaseUsage(500000000L);
    }

    // --- helpers: find the program's windows and press their buttons as a user would

    static <T> T waitFor(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            T value = probe.get();
            // Any non-null value counts as found except Boolean.FALSE, so the same helper waits on
            // conditions and on searches.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        // About 10 s in all (200 tries 50 ms apart); fail returns T, so the timeout can be the
        // method's result.
        return fail("timed out");
    }

    static <T extends Window> T waitWindow(Class<T> type, String title) throws InterruptedException {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Every window of the type is cast to Dialog for its title, so type must be a
                // dialog class; an empty title matches any.
                if (type.isInstance(w) && w.isShowing() && ((Dialog) w).getTitle().startsWith(title)) {
                    return type.cast(w);
                }
            }
            return null;
        });
    }

    static <T extends Component> T find(Container c, Class<T> type, java.util.function.Predicate<T> test) {
        // Depth-first in component order; the first component passing the test is returned.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AbstractButton button(Container c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText().trim()));
    }

    static void click(AbstractButton b) {
        // A missing button fails here rather than as a null pointer inside the event thread.
        assertNotNull(b);
        SwingUtilities.invokeLater(b::doClick);
    }
}
