package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The user's settings: string keys and values, kept in settings.properties in the user folder
 * (AppConfig.getInstallDir()). load runs at start, save in the shutdown hook.
 */
public final class Settings {
    private static final Properties values = new Properties();

    private Settings() {
    }

    static File getFile() {
        return new File(AppConfig.getInstallDir(), "settings.properties");
    }

    public static synchronized void load() {
        values.clear();
        final File file = getFile();
        if (!file.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (Exception e) {
            Log.error("settings not loaded from", file, e);
        }
    }

    public static synchronized void save() {
        final File file = getFile();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (Exception e) {
            Log.error("settings not saved to", file, e);
        }
    }

    /** Null when the key is absent. */
    public static synchronized String get(final String key) {
        return values.getProperty(key);
    }

    public static synchronized void put(final String key, final String value) {
        values.setProperty(key, value);
    }

    public static void set(final String key, final String value) {
        put(key, value);
    }

    public static synchronized void remove(final String key) {
        values.remove(key);
    }

    public static synchronized boolean contains(final String key) {
        return values.containsKey(key);
    }

    /** The value split on ",", or null when the key is absent. */
    public static String[] getList(final String key) {
        final String value = get(key);
        return (value == null) ? null : value.split(",");
    }
}
