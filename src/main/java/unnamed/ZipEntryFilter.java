/*
 * One Predicate class that carries three different checks, chosen by kind. Kind 0 passes a
 * ZipShort and a ZipExtraField to ZipArchiveEntry.a. Kind 1 passes two strings to
 * ZipEncodingHelper.a. Any other kind passes a Pattern and a Path to
 * ZipSplitReadOnlySeekableByteChannel.b.
 */
package unnamed;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipEncodingHelper;
import org.apache.commons.compress.archivers.zip.ZipExtraField;
import org.apache.commons.compress.archivers.zip.ZipShort;
import org.apache.commons.compress.archivers.zip.ZipSplitReadOnlySeekableByteChannel;

public final class ZipEntryFilter implements Predicate {
    public final int kind;
    public final Serializable argument;

    public ZipEntryFilter(Serializable serializable, int i) {
        this.kind = i;
        this.argument = serializable;
    }

    @Override
    public final boolean test(Object obj) {
        Serializable serializable = this.argument;
        int i = this.kind;
        // argument and the tested object must have the types that kind's branch casts to.
        // Otherwise test throws ClassCastException.
        switch (i) {
            case 0:
                return ZipArchiveEntry.a((ZipShort) serializable, (ZipExtraField) obj);
            case 1:
                return ZipEncodingHelper.a((String) serializable, (String) obj);
            default:
                return ZipSplitReadOnlySeekableByteChannel.b((Pattern) serializable, (Path) obj);
        }
    }
}
