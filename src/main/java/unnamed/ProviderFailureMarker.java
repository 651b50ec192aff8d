package unnamed;

/**
 * The search provider failed to list the folder.
 */
public final class ProviderFailureMarker implements FileResult {
    public static final ProviderFailureMarker INSTANCE = new ProviderFailureMarker();

    private ProviderFailureMarker() {
    }

    @Override
    public final String toString() {
        return "ProviderFailure";
    }
}
