/*
 * Opens the FAQ page in the system browser. FaqLinkListener runs this on a new thread, so the
 * event thread is not held while the browser starts.
 */
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

final class FaqBrowseTask implements Runnable {

    FaqBrowseTask(FaqLinkListener listener) {
    }

    @Override
    public final void run() {
        try {
            // Only IOException is caught and logged.
            Desktop.getDesktop().browse(URI.create("http://www.vendor.example/faq/"));
        } catch (IOException ex) {
            Log.error("Config", "failed to display http://www.vendor.example/faq/", ex);
        }
    }
}
