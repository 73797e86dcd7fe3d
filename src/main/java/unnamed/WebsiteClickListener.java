package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Open default web-browser when Logo label has been clicked
 */
final class WebsiteClickListener extends MouseAdapter {

    /**
     * @param logoLabel Logo label reference
     */
    WebsiteClickListener(final LogoLabel logoLabel) {
    }

    /**
     * Open the main website.
     *
     * @param e Mouse event (not used)
     */
    @Override
    public final void mouseClicked(final MouseEvent e) {
        // Runs on a new thread so a slow browser launch does not block the event dispatch thread.
        new Thread(new BrowseWebsiteTask(this)).start();
    }
}
