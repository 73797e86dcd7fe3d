package unnamed;

public final class AppException extends RuntimeException {

    private final boolean recoverable;

    public AppException(String s, Exception exception, boolean flag) {
        super(s, exception);
        // The message must not be null when assertions are enabled.
        assert s != null;
        recoverable = flag;
    }

    public final boolean getRecoverable() {
        return recoverable;
    }
}
