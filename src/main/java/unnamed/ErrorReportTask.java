/*
 * Runnable that shows the reporter's error message for one throwable; ExceptionReporter runs it on
 * the event thread through invokeAndWait.
 */
package unnamed;

final class ErrorReportTask implements Runnable {

    private ExceptionReporter reporter;
    private Throwable thrown;

    ErrorReportTask(ExceptionReporter reporter, Throwable thrown) {
        this.reporter = reporter;
        this.thrown = thrown;
    }

    @Override
    public final void run() {
        reporter.showErrorMessage(thrown);
    }
}
