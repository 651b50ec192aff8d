package unnamed;

/**
 * Stages of an archive-create job, reported by name in ArchiveJobProgress.phase.
 */
public enum ArchivePhase {
    COLLECTING_ENTRIES,
    CREATING,
    VERIFYING_TEMP,
    PUBLISHING,
    VERIFYING_FINAL,
    DONE,
    CANCELLED,
    FAILED
}
