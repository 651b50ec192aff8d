package unnamed;

/**
 * The folder was reachable, but listing it failed or it is not a folder.
 */
public final class ListFailedResult implements ListResult {
    public static final ListFailedResult INSTANCE = new ListFailedResult();

    private ListFailedResult() {
    }

    @Override
    public final String toString() {
        return "Failed";
    }
}
