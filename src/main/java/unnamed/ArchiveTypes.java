/*
 * Constant tables used to recognise archives by MIME type and by file-name ending. The class is
 * abstract and holds only static members.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ArchiveTypes {
    /**
     * Includes the generic application/octet-stream, so content reported with that type also
     * matches.
     */
    public static final Set ARCHIVE_MIME_TYPES = ByteArrays.setOf(new String[]{"application/zip", "application/x-zip-compressed",
            "application/java-archive", "application/vnd.android.package-archive", "application/vnd.rar",
            "application/x-rar-compressed", "application/x-7z-compressed", "application/x-tar", "application/gzip",
            "application/x-gzip", "application/x-bzip2", "application/x-xz", "application/x-cpio",
            "application/octet-stream", "application/x-saz", "application/saz"});
    /**
     * The union of two extension sets, kept as a LinkedHashSet so iteration follows insertion
     * order.
     */
    public static final LinkedHashSet ARCHIVE_EXTENSIONS = ArchivePreviewUi.union(ByteArrays.setOf(new String[]{".saz", ".zip", ".jar", ".apk", ".aar", ".war", ".tar", ".tgz", ".tbz2", ".txz", ".gz", ".gzip", ".bz2", ".xz", ".7z", ".rar"}), ByteArrays.setOf(new String[]{".rar5", ".iso", ".cab", ".arj", ".cpio", ".lzh", ".lha", ".ace"}));
    /**
     * Multi-part endings are listed separately. Each of them also ends in a single extension that
     * the extension set already contains, such as .gz.
     */
    public static final List COMPOUND_ARCHIVE_EXTENSIONS = CollectionUtils2.listOf(new String[]{".tar.gz", ".tar.bz2", ".tar.xz"});
}
