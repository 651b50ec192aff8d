/*
 * Named strategy that turns a StorageSearchItem into a FileResult and also supplies a fallback
 * result.
 */
package unnamed;

public interface ResultResolver {

    String name();

    FileResult resolve(StorageSearchItem item);

    FileResult fallback();
}
