/*
 * Four named modes for archive work, from NONE to SCAN_ONLY.
 */
package unnamed;

public enum ExtractMode2 {
    NONE,
    SAZ_EXTRACT,
    UNIVERSAL_EXTRACT,
    SCAN_ONLY
}
