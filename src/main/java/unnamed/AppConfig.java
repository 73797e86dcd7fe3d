/*
 * Holds process-wide settings as mutable static fields, plus a helper that resolves the install
 * folder one level above the working directory.
 */
package unnamed;

import java.io.File;

public final class AppConfig
{
    public static boolean debugMode = true;

    /**
     * working directory
     */
    public static String installDir = System.getProperty("user.dir");
    public static boolean logEnabled = false;

    public static boolean demoMode = false;

    public static boolean autoConnect = true;

    public static boolean showToolbar = true;

    public static boolean realTrading = false;

    public static boolean recordFeed = false;

    public static boolean legacyMode = false;

    // parent folder of the working directory
    public static String getInstallDir()
    {
        // With installDir "/opt/app/bin" this returns "/opt/app"; a root path has no parent, so
        // getParent gives null and the File constructor throws NullPointerException.
        return new File(new File(installDir).getParent()).getAbsolutePath();
    }
}
