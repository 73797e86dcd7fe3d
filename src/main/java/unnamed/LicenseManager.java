/*
 * Uses the TurboActivate library to decide whether the application is activated and which licensed
 * features are on, keeping the results in public static fields for the rest of the program.
 * configureLibrary locates the library folder and checks that its binary exists. verifyGenuine
 * checks the stored activation, and checkActivation runs the interactive activation dialog;
 * activate and deactivate change the stored key. Each path that ends activated reads the feature
 * flags. Failures go to handleActivationFailure, which exits the process unless cancelling is
 * allowed.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JOptionPane;

import turboactivate.TurboActivate;
import turboactivate.TurboActivateException;

public final class LicenseManager {

    /**
     * Last result of the library's genuine check, set only by verifyGenuine.
     */
    private static GenuineStatus genuineStatus;

    /**
     * Set by verifyGenuine, checkActivation and activate's callers' checks; cleared only after a
     * successful deactivate.
     */
    public static boolean activated = false;

    /**
     * Whether real trading is enabled according to the license.
     */
    public static boolean realtradingEnabled = true;

    /**
     * Whether the TT feature is enabled according to the license.
     */
    public static boolean ttEnabled = false;

    public static void checkActivation() {
        try {
            Frame parent = JOptionPane.getRootFrame();

            ActivationDialog activationDialog = new ActivationDialog(parent, true, true);
            activationDialog.setLocationRelativeTo(null);
            activationDialog.setVisible(true);

            Log.info("Rechecking if activated = ");

            // Both the library and the dialog must agree: the dialog's status has to be exactly 1.
            activated = TurboActivate.IsActivated() && 1 == activationDialog.getStatus();

            if (activated) {
                Log.info("Activated");

                assert !activationDialog.isDisplayable();

                loadFeatureFlags();
            } else {
                Log.info("Closed activation dialog after manual call");
            }
        } catch (Exception error) {
            // Cancelling is allowed here, so a failure shows the error without exiting.
            handleActivationFailure(error, true);
        }
    }

    public static String getProductKey() {
        String res = "";

        try {
            res = TurboActivate.GetPKey();
        } catch (Exception e) {
            Log.info("Can't get license key", e);
        }

        // Returns an empty string if the library call throws.
        return res;
    }

    public static void configureLibrary() throws TurboActivateException {
        String root = AppConfig.installDir;

        String taDir = root + File.separator + "TurboActivate";
        boolean existsAsDir = (new File(taDir)).isDirectory();
        // The bundled folder is used only when it exists as a directory; otherwise the library
        // keeps its own default location.
        if (existsAsDir) {
            TurboActivate.SetTurboActivateFolder(taDir);
        }

        String libPath = TurboActivate.GetLibraryLocation();

        File lf = new File(libPath);
        if (!lf.exists()) {
            throw new TurboActivateException("Failed to load activation library");
        }
    }

    public static void verifyGenuine() {
        try {
            TurboActivate.VersionGUID = "YOUR-VERSION-GUID";

            Log.info("Loading activation file...");
            TurboActivate.SetPDetsLocation(); // load the product details file

            Log.info("Checking if genuine and activation status = ");
            // The first argument is 0 when the setting "activator.activation_test_mode" is exactly
            // "1", and 5 otherwise.
            genuineStatus = TurboActivate.IsGenuine(
                    "1".equals(Settings.get("activator.activation_test_mode")) ? 0 : 5,
                    7, false, true);

            activated = GenuineStatus.Genuine == genuineStatus
            || GenuineStatus.GenuineFeaturesChanged == genuineStatus;

            if (!activated) {
                return;
            }

            try {
                // A genuine activation still counts only if the "expires" feature holds a valid
                // date.
                activated &= isExpirationValid();
                if (activated) {
                    loadFeatureFlags();
                }
            } catch (Throwable tr) {
                // a failed expiration check counts as not activated
                activated = false;
                Log.info("error during expiration check", tr);
            }
        } catch (Exception e) {
            Log.error("", e);
            // Cancelling is not allowed here, so an exception from the genuine check shows the
            // error and then exits with status 1.
            handleActivationFailure(e, false);
        }
    }

    private static void loadFeatureFlags() {
        try {
            // Only the exact value "1" enables the feature; any other value, including null,
            // disables it. On error, real trading defaults to on.
            realtradingEnabled = "1".equals(TurboActivate.GetFeatureValue("realtrading"));
        } catch (Throwable tr) {
            realtradingEnabled = true;
            Log.info("error during custom feature check: realtrading", tr);
        }

        try {
            ttEnabled = "1".equals(TurboActivate.GetFeatureValue("TT"));
        } catch (Throwable tr) {
            // Unlike real trading, TT defaults to off when its value cannot be read.
            ttEnabled = false;
            Log.info("error during custom feature check: TT", tr);
        }
    }

    public static boolean isActivated() {
        return activated;
    }

    public static void activate(String pkey)  {
        try {
            if (TurboActivate.IsActivated()) {
                // deactivate acts only when the static flag is set, so a library-side activation
                // with the flag still false is not released here.
                deactivate();
            }

            // A new key is checked and saved only when the stored one is invalid or differs from
            // pkey.
            if (!TurboActivate.IsProductKeyValid() ||
                    !(TurboActivate.GetPKey().equals(pkey))) {
                Log.info("Checking and saving new key");

                if (!TurboActivate.CheckAndSavePKey(pkey)) {
                    throw new Exception("The product key is not valid.");
                }
            }

            Log.info("Trying to activate the key...");

            Toolkit toolkit = Toolkit.getDefaultToolkit();

            Dimension resolution = toolkit.getScreenSize();
            String resolutionStr = resolution.width + "x" + resolution.height;
            int dpi = toolkit.getScreenResolution();

            // system description sent as the activation's extra data
            String extraData = String.format("%s %s; %s; %s at %s DPI",
                    System.getProperty("os.name"), System.getProperty("os.arch"),
                    System.getProperty("java.version"), resolutionStr, dpi);

            // keep at most 254 characters
            extraData = extraData.substring(0, Math.min(254, extraData.length()));

            TurboActivate.Activate(extraData);

            Log.info("Trying to check expiration date...");
            if (!isExpirationValid()) {
                throw new Exception("This product key is expired.");
            }
        } catch (Throwable throwable) {
            // Every failure, including the two thrown above, reaches the caller unchanged as an
            // unchecked throw.
            throw sneakyThrow(throwable);
        }
    }

    public static void deactivate() {
        try {
            if (activated) {
                // The flag is cleared only if the library call returns without throwing.
                TurboActivate.Deactivate();
                activated = false;
            } else {
                Log.info("Can't deactivate because not activated yet");
            }
        } catch (TurboActivateException e) {
            Log.error("Deactivation failed", e);
        }
    }

    public static void handleActivationFailure(Exception error, boolean cancelAllowed) {
        Log.info("Activation failed");

        AboutDialogs.showActivationError(error, cancelAllowed);

        if (cancelAllowed) {
            Log.info("Cancel");
        } else {
            Log.info("Exit");
            // Ends the whole process with exit status 1.
            System.exit(1);
        }
    }

    public static String getActivationStatus() {
        if (activated) {
            return "Activated";
        } else {
            return "Not activated";
        }
    }

    private static boolean isExpirationValid() throws TurboActivateException {
        String expirationStr = TurboActivate.GetFeatureValue("expires");

        // Passes the expiry text with flag 1 to the library's date check.
        return TurboActivate.IsDateValid(expirationStr, 1);
    }

    // rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase the cast, so checked exceptions pass without a throws clause. The
        // RuntimeException return type lets callers write "throw sneakyThrow(t)" so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
