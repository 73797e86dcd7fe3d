package unnamed;

/**
 * One setting with a default: value is the stored value, or the default when none is stored.
 */
public final class Setting {
    private final String key;
    private final String defaultValue;
    public String value;

    public Setting(final String key, final String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        final String stored = Settings.get(key);
        this.value = (stored == null) ? defaultValue : stored;
    }

    public void set(final String newValue) {
        this.value = newValue;
        Settings.set(this.key, newValue);
    }

    public void reset() {
        this.value = this.defaultValue;
        Settings.remove(this.key);
    }
}
