package unnamed;

/**
 * Listing step of the storage search: ItemListSuccess with search items,
 * PermissionDeniedMarker, or ProviderFailureMarker.
 */
public interface FileResult {
}
