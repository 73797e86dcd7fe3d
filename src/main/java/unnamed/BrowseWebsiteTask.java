/*
 * Opens the product website in the system default browser; it is run on its own thread, and any
 * failure, including a platform without Desktop support, is only logged.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;

/** Runnable Task for opening the product website*/
final class BrowseWebsiteTask implements Runnable {
    BrowseWebsiteTask(final WebsiteClickListener websiteClickListener) {
    }

    @Override
    public final void run() {
        try {
            Desktop.getDesktop().browse(new URI("http://www.orderview.example/"));
        } catch (final Throwable t) {
            Log.error("browse failed: http://www.orderview.example/", t);
        }
    }
}
