package unnamed;

import android.net.Uri;

/**
 * One file or folder in the file manager: a local file (documentId is its absolute path) or a
 * document of a granted tree. size is -1 when unknown or for a folder.
 */
public final class DocumentEntry {
    public final String name;
    public final String documentId;
    public final Uri uri;
    public final String mimeType;
    public final long size;
    public final long lastModified;
    public final boolean isDirectory;

    public DocumentEntry(String name, String documentId, Uri uri, String mimeType, long size, long lastModified, boolean isDirectory) {
        name.getClass();
        documentId.getClass();
        uri.getClass();
        this.name = name;
        this.documentId = documentId;
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
        this.lastModified = lastModified;
        this.isDirectory = isDirectory;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DocumentEntry other && this.name.equals(other.name) && this.documentId.equals(other.documentId) && this.uri.equals(other.uri) && Utils.equalsNullSafe(this.mimeType, other.mimeType) && this.size == other.size && this.lastModified == other.lastModified && this.isDirectory == other.isDirectory;
    }

    @Override
    public final int hashCode() {
        int hash = ((this.name.hashCode() * 31 + this.documentId.hashCode()) * 31 + this.uri.hashCode()) * 31;
        hash = (hash + (this.mimeType == null ? 0 : this.mimeType.hashCode())) * 31 + Long.hashCode(this.size);
        return (hash * 31 + Long.hashCode(this.lastModified)) * 31 + Boolean.hashCode(this.isDirectory);
    }

    @Override
    public final String toString() {
        return "DocumentEntry(name=" + this.name + ", documentId=" + this.documentId + ", uri=" + this.uri + ", mimeType=" + this.mimeType + ", size=" + this.size + ", lastModified=" + this.lastModified + ", isDirectory=" + this.isDirectory + ")";
    }
}
