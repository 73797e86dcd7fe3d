/*
 * Contract for adding and removing title-bar panels by string key.
 */
package unnamed;

public interface PanelRegistry {

    void addPanel(String key, TitleBarPanel panel);

    void removePanel(String key);
}
