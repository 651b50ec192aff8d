/*
 * Lists the events of archive creation and extraction, each started, succeeded or failed, plus
 * three key-management events.
 */
package unnamed;

public enum ArchiveEvent {
    ARCHIVE_CREATE_STARTED,
    ARCHIVE_CREATE_SUCCEEDED,
    ARCHIVE_CREATE_FAILED,
    ARCHIVE_EXTRACT_STARTED,
    ARCHIVE_EXTRACT_SUCCEEDED,
    ARCHIVE_EXTRACT_FAILED,
    KEYPAIR_CREATED,
    PUBLIC_KEY_EXPORTED,
    RECIPIENT_KEY_IMPORTED;

    ArchiveEvent() {
    }
}
