/*
 * Unchecked exception carrying a recoverable flag; ExceptionReporter treats it as fatal exactly
 * when the flag is false.
 */
package unnamed;

public final class AppException extends RuntimeException {

    private final boolean recoverable;

    public AppException(String message, Exception cause, boolean recoverable) {
        super(message, cause);
        // Runs only when assertions are enabled.
        assert message != null;
        this.recoverable = recoverable;
    }

    public final boolean getRecoverable() {
        return recoverable;
    }
}
