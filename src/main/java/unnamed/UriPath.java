/*
 * Resolves the inherited origin, which must be a URI, to a Path through Paths.get.
 */
package unnamed;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class UriPath extends LocationBase {
    public UriPath(Object obj) {
        super(obj);
    }

    @Override // unnamed.LocationBase
    public final Path getPath() {
        return Paths.get((URI) origin);
    }
}
