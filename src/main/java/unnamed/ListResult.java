package unnamed;

/**
 * Outcome of listing one folder: ItemsSuccess with the entries, NoAccessResult when the folder
 * cannot be reached (no permission, or outside the storage root), or ListFailedResult.
 */
public interface ListResult {
}
