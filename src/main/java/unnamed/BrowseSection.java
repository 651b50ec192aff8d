/*
 * Tabs the main screen can show, passed to MainScreen.showTab.
 */
package unnamed;

public enum BrowseSection {
    FILES,
    ARCHIVES,
    TASKS,
    SETTINGS
}
