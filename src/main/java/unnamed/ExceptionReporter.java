package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * Process-wide handler for uncaught exceptions. It reports only the first one it sees, then ends
 * the process if that one counts as fatal.
 */
public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private static MainFrame application = null;

    private static final String errorButtonLabels[] = {"  Report error...  ", " Exit "};
    private static final String supportButtonLabels[] = {"  Get support...  ", " Close "};
    private static final String defaultErrorButtonLabels[] = {"  Report error...  ", " Exit "};

    /**
     * Set once and never cleared, so each process run handles at most one exception.
     */
    private static boolean inHandler = false;


    public static void install() {
        // Registers this class by name for exceptions thrown on the AWT event thread.
        System.setProperty("sun.awt.exception.handler",
            ExceptionReporter.class.getName());

        // Covers every thread that has no uncaught-exception handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter());
    }

    public static void setApplication(MainFrame mainFrame) {
        application = mainFrame;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        reportException(e);
    }

    private void reportException(Throwable thrown) {
        // Only the first exception is reported; any later one, including one
        // thrown while reporting, is ignored. Only this check holds the lock, so an exception on
        // the event thread returns here while another thread waits for the event thread.
        synchronized (ExceptionReporter.class) {
            if (inHandler)
                return;

            inHandler = true;
        }

        Throwable excToReport = thrown;

        //see if we can find a correct exception inside
        Throwable appEx = excToReport;

        // Walks the cause chain to the first AppException so that its message and severity are
        // used instead of a wrapper's. For example, a RuntimeException caused by an AppException
        // reports the AppException. If none is found, the original throwable is kept.
        while (appEx != null && (appEx instanceof AppException) == false) {
            appEx = appEx.getCause();
        }

        if (appEx != null) {//found an app error
            excToReport = appEx;
        }

        try {
            try {
                if (excToReport != null) {
                    excToReport.getMessage();
                } else {
                    thrown.getMessage();
                }
                // The original throwable is logged, not the unwrapped one, so the wrapper's stack
                // also reaches the log.
                Log.error("error msg", thrown);

                try {
                    // The application can prepare to close before the message shows. Failures
                    // there are swallowed so the user still gets the message.
                    if (isFatal(excToReport)) {
                        //call to the App
                        if (application != null) {
                            Log.info("call fini()");
                            application.prepareClose();
                        }
                    }
                } catch (Throwable ex) //failed to deinit
                {
                }

                // invokeAndWait cannot be called from the event thread itself, hence this branch.
                // It blocks until the message is done, so the exit below waits for the user.
                if (SwingUtilities.isEventDispatchThread()) {
                    // we're in the right thread; display the message synchronously
                    showErrorMessage(excToReport);
                } else {
                    // we're the wrong thread; let a task handle displaying the message
                    SwingUtilities.invokeAndWait(
                        new ErrorReportTask(this, excToReport));
                }
            } catch (Throwable e) {
                // reporting itself failed
                Log.info("error msg", "Problem displaying user message", e);
            }

        } finally {
            // Runs even when displaying failed, so a fatal error always ends the process.
            if (isFatal(excToReport)) {
                exitApplication();
            }
        }

    }

    /**
     * This method is called by reportException and runs in the event dispatch
     * thread.
     */
    final void showErrorMessage(Throwable exc) {
        String msg = null;
        String buttonLabels[] = null;
        String bodyBase = "Please tell our support team that it was:<p/>";

        // build the notification message
        if (exc instanceof AppException) {
            // exc is never null inside this branch, since instanceof is false for null.
            msg = exc != null ? exc.getMessage() : "";
            msg += "<p/><br/></html>";

            if (isFatal(exc)) {
                msg = new StringBuilder("<html><h3>MarketView has experienced a serious problem")
                    .append("<br>and must close immediately")
                    .append("</h3><hr/><p/>")
                    .append(bodyBase)
                    .append(msg).toString();
            } else {
                msg = new StringBuilder("<html><h3>MarketView has experienced a problem")
                    .append("</h3><hr/><p/>")
                    .append(bodyBase)
                    .append(msg).toString();
            }
        } else {
            msg = "<html><h3>An unknown problem occurred and"
                + "<br>MarketView must close immediately" + "</h3><hr/>"
                + "<p/>Please tell our support team about this problem<p/><br/></html>";
        }

        // build the buttons
        if (exc instanceof AppException) {
            if (isFatal(exc)) {
                buttonLabels = errorButtonLabels;
            } else {
                buttonLabels = supportButtonLabels;
            }
        } else {
            buttonLabels = defaultErrorButtonLabels;
        }

        Log.debug("Displaying error user message - " + msg);

        // Non-fatal errors stop here. Only fatal ones get the dialog and the report option.
        if (isFatal(exc) == false) {
            return;
        }

        try {

            StringWriter w = new StringWriter();

            if (exc == null) {
                new Exception("NULL exception").printStackTrace(new PrintWriter(w));
            } else {
                // When there is a cause, only the cause's trace goes into the report, not the
                // wrapper's.
                if (exc.getCause() == null) {
                    exc.printStackTrace(new PrintWriter(w));
                } else {
                    exc.getCause().printStackTrace(new PrintWriter(w));
                }
            }

            String stack = "Full report content:\n\n" + w.toString();

            ErrorDialog dlg = new ErrorDialog(null, true, stack);
            // The dialog is modal, so setVisible blocks and reportRequested is read after the user
            // has chosen.
            dlg.setVisible(true);

            if (dlg.reportRequested) {
                //report
                String url = new Setting("error_report_url", "http://www.vendor.example/errors/error2.php").value;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("ver", "3.6.6");

                params.put("lkey", LicenseManager.getProductKey());

                //add stack
                params.put("stack", stack);

                // submit the report; the reply is "0" on success
                String fullUrl = BookUtils.readUrlWithQuery(url, params);

                if (fullUrl != null) {
                    String result = fullUrl.replace("\n", "");
                    result = result.replace("\r", "");

                    if (result.equals("0")) {
                        Log.info("error report sent succesfully");
                    }
                }
            }
        } catch (Exception e) {
            Log.warn("displayUserMessage error", e);
        }
    }

    /**
     * Any throwable that is not an AppException, including null, counts as fatal. For an
     * AppException the result is the opposite of its getRecoverable() value.
     */
    private static boolean isFatal(Throwable exc) {
        if (exc instanceof AppException) {
            AppException appEx = (AppException) exc;

            return !appEx.getRecoverable();
        }
        return true;
    }

    private static void exitApplication() {
        Log.error("Exiting application on critical error");

        // A non-zero status marks an abnormal end.
        System.exit(-1);
    }
}
