/*
 * Lists the seven archive operations as constants in a fixed order.
 */
package unnamed;

public enum ArchiveOperation {
    CREATE,
    EXTRACT,
    VERIFY,
    PUBLISH,
    SALVAGE,
    EXPORT_PROOF,
    CLEANUP
}
