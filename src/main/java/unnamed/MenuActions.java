package unnamed;

/**
 * Commands of the main window's menus; implementers decide what each one does.
 */
public interface MenuActions {
    void openFeedFile();
    void showLogFile();
    void showGettingStarted();
    void showAbout();
    void showNotifications();
    void openUserFolder();
    /**
     * Keeps the main window above other windows, or not.
     */
    void applyAlwaysOnTop(boolean enabled);
}
