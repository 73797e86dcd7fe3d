/*
 * Opens the install directory from AppConfig with the desktop's file handler, and logs whether it
 * opened. A failure in opening is logged rather than thrown.
 */
package unnamed;

import java.awt.Desktop;
import java.io.File;

final class OpenFolderTask implements Runnable {

    OpenFolderTask(MainFrame frame) {}

    @Override
    public void run() {
        File installDir = new File(AppConfig.getInstallDir());
        Desktop desktop = Desktop.getDesktop();
        try {
            desktop.open(installDir);
            Log.info("opened user folder");
        } catch (Throwable ex) {
            Log.error("can't open user folder", ex);
        }
    }
}
