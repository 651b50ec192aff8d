/*
 * Reads one long from an object, choosing the conversion by kind: unboxing a Long or an Integer, a
 * tar sparse struct's offset, or a zip entry's starting disk number or local header offset.
 */
package unnamed;

import java.util.function.ToLongFunction;

import org.apache.commons.compress.archivers.tar.TarArchiveStructSparse;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public final class EntryLongGetter implements ToLongFunction {
    public final int kind;

    public EntryLongGetter(int kind) {
        this.kind = kind;
    }

    @Override
    public final long applyAsLong(Object obj) {
        // Any kind other than 0–3 reads the local header offset; an object of the wrong type
        // throws ClassCastException.
        switch (kind) {
            case 0:
                return (Long) obj;
            case 1:
                return ((Integer) obj).longValue();
            case 2:
                return ((TarArchiveStructSparse) obj).getOffset();
            case 3:
                return ((ZipArchiveEntry) obj).getDiskNumberStart();
            default:
                return ((ZipArchiveEntry) obj).getLocalHeaderOffset();
        }
    }
}
