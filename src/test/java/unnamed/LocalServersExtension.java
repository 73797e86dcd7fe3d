package unnamed;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Keeps every test on this machine: each main window fetches notifications 10 s after it opens,
 * and an error report may be sent, so both addresses point at 127.0.0.1 unless a test set its own.
 * Registered for all tests through META-INF/services.
 */
public class LocalServersExtension implements BeforeAllCallback, BeforeEachCallback, AfterEachCallback {
    @Override
    public void beforeAll(ExtensionContext context) {
        local();
        Settings.save();
    }

    @Override
    public void beforeEach(ExtensionContext context) {
        local();
    }

    @Override
    public void afterEach(ExtensionContext context) {
        local();
    }

    private static void local() {
        for (String key : new String[] {"notification_url", "error_report_url"}) {
            String value = Settings.get(key);
            if (value == null || !value.startsWith("http://127.0.0.1")) {
                Settings.put(key, "http://127.0.0.1:1/" + key);
            }
        }
    }
}
