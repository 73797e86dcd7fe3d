/*
 * Shutdown hook that saves settings and flushes the log, printing any failure to stderr.
 */
package unnamed;

public final class ShutdownHookThread extends Thread
{
    @Override
    public final void run()
    {
        try
        {
            Settings.save();
            Log.flush();
        } catch(Throwable ex)
        {
           ex.printStackTrace(System.err);
        }
    }
}
