package unnamed;

/**
 * The search provider has no access to the folder.
 */
public final class PermissionDeniedMarker implements FileResult {
    public static final PermissionDeniedMarker INSTANCE = new PermissionDeniedMarker();

    private PermissionDeniedMarker() {
    }

    @Override
    public final String toString() {
        return "PermissionDenied";
    }
}
