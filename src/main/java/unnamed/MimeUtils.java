package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;
import java.util.Set;

/**
 * Tells what kind of file a preview deals with, from its MIME type, its first bytes or its name,
 * in that order.
 */
public abstract class MimeUtils {
    /**
     * Preview kinds; callers switch on the ordinal, so keep this order.
     */
    public enum Kind { TEXT, IMAGE, AUDIO, VIDEO, PDF, ARCHIVE, OTHER }

    /**
     * Executables and native code: shown as a hex dump, never handed to another app.
     */
    public static final Set binaryExtensions = ByteArrays.setOf("exe", "dll", "msi", "so", "elf", "dex", "bin");

    private static final Set TEXT_EXTENSIONS = ByteArrays.setOf("txt", "md", "log", "csv", "json", "xml", "html", "htm",
            "yaml", "yml", "ini", "conf", "properties", "java", "kt", "js", "css", "sh");

    /**
     * The kind of a file. Mask bits mark the defaults: 2 mime, 4 head (both null).
     */
    public static Kind detect(String name, String mime, byte[] head, int mask) {
        if ((mask & 2) != 0) mime = null;
        if ((mask & 4) != 0) head = null;
        Kind kind = mime == null ? Kind.OTHER : kindOfMime(mime.toLowerCase(Locale.ROOT));
        if (kind == Kind.OTHER && head != null && head.length > 0) {
            kind = kindOfMime(ArchiveUtils.detectMimeType(head, name));
        }
        if (kind == Kind.OTHER) {
            String extension = StringUtils.substringAfterLast(name.toLowerCase(Locale.ROOT), '.', "");
            kind = TEXT_EXTENSIONS.contains(extension) ? Kind.TEXT
                    : ArchiveTypes.ARCHIVE_EXTENSIONS.contains("." + extension) ? Kind.ARCHIVE
                    : kindOfMime(mimeTypeFor(name, 4, null));
        }
        return kind;
    }

    private static Kind kindOfMime(String mime) {
        if (mime.startsWith("text/")) return Kind.TEXT;
        if (mime.startsWith("image/")) return Kind.IMAGE;
        if (mime.startsWith("audio/")) return Kind.AUDIO;
        if (mime.startsWith("video/")) return Kind.VIDEO;
        if (mime.equals("application/pdf")) return Kind.PDF;
        if (!mime.equals("application/octet-stream") && ArchiveTypes.ARCHIVE_MIME_TYPES.contains(mime)) return Kind.ARCHIVE;
        return Kind.OTHER;
    }

    /**
     * The MIME type by content signature when head is given, else by extension;
     * "application/octet-stream" when neither tells. Mask bit 4 means head is defaulted (null).
     */
    public static String mimeTypeFor(String name, int mask, byte[] head) {
        if ((mask & 4) != 0) head = null;
        if (head != null && head.length > 0) {
            String byContent = ArchiveUtils.detectMimeType(head, name);
            if (!byContent.equals("application/octet-stream")) return byContent;
        }
        String extension = StringUtils.substringAfterLast(name.toLowerCase(Locale.ROOT), '.', "");
        String byName = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return byName != null ? byName : TEXT_EXTENSIONS.contains(extension) ? "text/plain" : "application/octet-stream";
    }
}
