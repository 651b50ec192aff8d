package unnamed;

/**
 * Choices for a write whose target name already exists.
 * Constant order fixes ordinal(), so reordering changes stored or compared ordinals.
 */
public enum ConflictPolicy {
    AUTO_RENAME,
    SKIP,
    OVERWRITE
}
