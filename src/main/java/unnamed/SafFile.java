package unnamed;

import android.net.Uri;

/**
 * One document chosen as an archive source. sizeBytes is -1 when unknown; mimeType may be null.
 */
public final class SafFile extends LabelProvider {
    public final String displayName;
    public final Uri uri;
    public final long sizeBytes;
    public final String mimeType;

    public SafFile(long sizeBytes, Uri uri, String displayName, String mimeType) {
        displayName.getClass();
        uri.getClass();
        this.displayName = displayName;
        this.uri = uri;
        this.sizeBytes = sizeBytes;
        this.mimeType = mimeType;
    }

    /**
     * This form has no MIME type (mask bit 4, set by every caller). Bit 8 makes sizeBytes -1
     * (unknown) whatever was passed.
     */
    public SafFile(String displayName, Uri uri, long sizeBytes, int mask) {
        this((mask & 8) != 0 ? -1L : sizeBytes, uri, displayName, null);
    }

    @Override
    public String label() {
        return this.displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SafFile)) return false;
        var that = (SafFile) o;
        return this.displayName.equals(that.displayName) && this.uri.equals(that.uri) && this.sizeBytes == that.sizeBytes && Utils.equalsNullSafe(this.mimeType, that.mimeType);
    }

    @Override
    public int hashCode() {
        int result = this.displayName.hashCode();
        result = result * 31 + this.uri.hashCode();
        result = result * 31 + Long.hashCode(this.sizeBytes);
        return result * 31 + (this.mimeType == null ? 0 : this.mimeType.hashCode());
    }

    @Override
    public String toString() {
        return "SafFile(displayName=" + this.displayName + ", uri=" + this.uri + ", sizeBytes=" + this.sizeBytes + ", mimeType=" + this.mimeType + ")";
    }
}
