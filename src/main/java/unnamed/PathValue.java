/*
 * Returns the origin stored by LocationBase as a java.nio Path; if origin is not a Path, getPath
 * throws ClassCastException.
 */
package unnamed;

import java.nio.file.Path;

public final class PathValue extends LocationBase {
    public PathValue(Object obj) {
        super(obj);
    }

    @Override
    public final Path getPath() {
        return (Path) this.origin;
    }
}
