package unnamed;

/**
 * The folder could not be listed for lack of access.
 */
public final class NoAccessResult implements ListResult {
    public static final NoAccessResult INSTANCE = new NoAccessResult();

    private NoAccessResult() {
    }

    @Override
    public final String toString() {
        return "NoAccess";
    }
}
