/*
 * Runs the license check on a SwingWorker background thread, then loads application state once
 * that check has returned.
 */
package unnamed;

import javax.swing.SwingWorker;

import velox.ib.Main;

public final class StartupWorker2 extends SwingWorker
{
    @Override
    public final Object doInBackground()
    {
        RunOptionsDialog.checkLicense(Main.getFrame());
        return null;
    }

    @Override
    public final void done()
    {
        RunOptionsDialog.loadAppState();
    }
}
