package unnamed;

/**
 * Replay commands; implementers decide what each one does.
 */
public interface ReplayActions {
    void start2();
    void stop();
    void reset();
    void showAbout();
    void close();
    void refresh();
    /**
     * Enables or disables the controls as a group.
     */
    void setControlsEnabled(boolean enabled);
}
