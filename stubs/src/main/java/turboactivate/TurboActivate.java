// Stand-in for the TurboActivate licensing library and its licence server, which no registry serves
// and which cannot be reached from here. It holds no licence and never gets one: every check refuses,
// activation always fails, and no key, setting, date or file changes that.
package turboactivate;

import java.io.File;
import java.net.URL;

import unnamed.GenuineStatus;

public final class TurboActivate {

    public static String VersionGUID;

    // The stand-in's library is its own class file, so the folder does not change where it is.
    public static void SetTurboActivateFolder(String dir) {
    }

    public static void SetPDetsLocation() throws TurboActivateException {
        if (VersionGUID == null) {
            throw new TurboActivateException("The version GUID is not set.");
        }
    }

    // The library is this stand-in's own class file, or the jar that holds it.
    public static String GetLibraryLocation() {
        URL url = TurboActivate.class.getResource("TurboActivate.class");
        String path = url.getPath();
        if ("jar".equals(url.getProtocol())) {
            path = path.substring(0, path.indexOf("!/"));
            path = path.substring(path.indexOf(':') + 1);
        }
        return new File(java.net.URLDecoder.decode(path, java.nio.charset.StandardCharsets.UTF_8)).getPath();
    }

    // No activation is ever held, so no genuine check passes.
    public static GenuineStatus IsGenuine(int daysBetweenChecks, int graceDays, boolean skipOffline,
            boolean offlineShowInetErr) throws TurboActivateException {
        return GenuineStatus.NotGenuine;
    }

    public static boolean IsActivated() throws TurboActivateException {
        return false;
    }

    // No key is ever saved, since the licence server would have to confirm it.
    public static String GetPKey() throws TurboActivateException {
        return "";
    }

    public static boolean IsProductKeyValid() throws TurboActivateException {
        return false;
    }

    public static boolean CheckAndSavePKey(String key) throws TurboActivateException {
        return false;
    }

    public static void Activate(String extraData) throws TurboActivateException {
        throw new TurboActivateException("The activation server refused the activation.");
    }

    public static void Deactivate() throws TurboActivateException {
        throw new TurboActivateException("The product is not activated.");
    }

    public static String GetFeatureValue(String name) throws TurboActivateException {
        throw new TurboActivateException("The feature \"" + name + "\" is not set: the product is not activated.");
    }

    public static boolean IsDateValid(String date, int flags) throws TurboActivateException {
        return false;
    }
}
