package unnamed;

/**
 * One entry collected for a new archive: its path inside the archive, its source (SafFile, SafTree
 * or WorkspaceFile) and, for an entry that must not be written, the reason it is blocked.
 */
public final class ScanEntry {
    public final String path;
    public final String displayName;
    public final LabelProvider origin;
    public final long sizeBytes;
    public final String mimeType;
    public final boolean isDirectory;
    public final String blockReason;
    public final boolean blocked;

    /**
     * Bit 0x8 leaves sizeBytes 0, bit 0x10 leaves mimeType null, and bits 0x40 and 0x80 leave the
     * entry unblocked (no reason).
     */
    public ScanEntry(String path, String displayName, LabelProvider origin, long sizeBytes, String mimeType, boolean isDirectory, String blockReason, int defaultsMask) {
        path.getClass();
        displayName.getClass();
        origin.getClass();
        this.path = path;
        this.displayName = displayName;
        this.origin = origin;
        this.sizeBytes = (defaultsMask & 0x8) != 0 ? 0L : sizeBytes;
        this.mimeType = (defaultsMask & 0x10) != 0 ? null : mimeType;
        this.isDirectory = isDirectory;
        this.blockReason = (defaultsMask & 0x40) != 0 ? null : blockReason;
        this.blocked = this.blockReason != null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ScanEntry other && this.path.equals(other.path) && this.displayName.equals(other.displayName) && this.origin.equals(other.origin) && this.sizeBytes == other.sizeBytes && Utils.equalsNullSafe(this.mimeType, other.mimeType) && this.isDirectory == other.isDirectory && Utils.equalsNullSafe(this.blockReason, other.blockReason);
    }

    @Override
    public final int hashCode() {
        int hash = ((this.path.hashCode() * 31 + this.displayName.hashCode()) * 31 + this.origin.hashCode()) * 31 + Long.hashCode(this.sizeBytes);
        hash = (hash * 31 + (this.mimeType == null ? 0 : this.mimeType.hashCode())) * 31 + Boolean.hashCode(this.isDirectory);
        return hash * 31 + (this.blockReason == null ? 0 : this.blockReason.hashCode());
    }

    @Override
    public final String toString() {
        return "ScanEntry(path=" + this.path + ", displayName=" + this.displayName + ", origin=" + this.origin + ", sizeBytes=" + this.sizeBytes + ", mimeType=" + this.mimeType + ", isDirectory=" + this.isDirectory + ", blockReason=" + this.blockReason + ")";
    }
}
