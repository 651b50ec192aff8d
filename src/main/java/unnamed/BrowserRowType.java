/*
 * Four row kinds: a back row, the current folder, an item, and an empty placeholder.
 */
package unnamed;

public enum BrowserRowType {
    BACK,
    CURRENT_FOLDER,
    ITEM,
    EMPTY
}
