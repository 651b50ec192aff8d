package unnamed;

/**
 * Returned by a coroutine step that has suspended instead of producing its result.
 */
public enum SuspensionMarker {
    COROUTINE_SUSPENDED
}
