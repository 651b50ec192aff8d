/*
 * Two extraction modes; the handler passes EXTRACT_ALL_CONFIRMED when no prompt is needed.
 */
package unnamed;

public enum ExtractMode {
    SAFE_ONLY,
    EXTRACT_ALL_CONFIRMED;

    ExtractMode() {
    }
}
