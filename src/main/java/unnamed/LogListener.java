package unnamed;

/**
 * Receives every line written to the log, newline included.
 */
public interface LogListener {
    void appendText(String text);
}
