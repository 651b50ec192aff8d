/*
 * Names five archive operations: verify, analysis, list, report and guard.
 */
package unnamed;

public enum ArchiveOperation2 {
    VERIFY,
    ANALYSIS,
    LIST,
    REPORT,
    GUARD
}
