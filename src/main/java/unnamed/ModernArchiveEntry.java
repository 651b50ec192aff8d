package unnamed;

/**
 * An archive to be written as a new MediaStore Downloads item (API 29 and above); the pre-29
 * counterpart is AppSpecificDocuments.
 */
public final class ModernArchiveEntry extends ArchiveUtils {
    public final String displayName;
    public final String mimeType;

    public ModernArchiveEntry(final String displayName, final String mimeType) {
        this.displayName = displayName;
        this.mimeType = mimeType;
    }

    @Override
    public final String toString() {
        return "ModernArchiveEntry(displayName=" + this.displayName + ", mimeType=" + this.mimeType + ")";
    }
}
