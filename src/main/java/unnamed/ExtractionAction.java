/*
 * Two-valued choice, SKIP or TERMINATE, with no behaviour beyond the constants.
 */
package unnamed;

public enum ExtractionAction {
    SKIP,
    TERMINATE;

    ExtractionAction() {
    }
}
