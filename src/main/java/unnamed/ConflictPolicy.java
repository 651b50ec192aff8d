package unnamed;

/**
 * Choices for a write whose target name already exists.
 */
public enum ConflictPolicy {
    AUTO_RENAME,
    SKIP,
    OVERWRITE
}
