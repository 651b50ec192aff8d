/*
 * Records the outcome of a write: the final uri, bytes written, a display location, whether the
 * final result was verified, and a SHA-256 string. It is an immutable value whose equality and
 * hash cover all five fields.
 */
package unnamed;

import android.net.Uri;

public final class WriteResult {
    public final Uri finalUri;
    public final long bytesWritten;
    public final String displayLocation;
    public final boolean finalVerified;
    public final String sha256;

    /**
     * Argument order differs from field order: bytes written comes first and the verified flag
     * last, so positional calls must follow the constructor.
     */
    public WriteResult(long bytesWritten, Uri finalUri, String displayLocation, String sha256, boolean finalVerified) {
        this.finalUri = finalUri;
        this.bytesWritten = bytesWritten;
        this.displayLocation = displayLocation;
        this.finalVerified = finalVerified;
        this.sha256 = sha256;
    }

    @Override
    public final String toString() {
        return "Result(finalUri=" + this.finalUri + ", bytesWritten=" + this.bytesWritten + ", displayLocation="
                + this.displayLocation + ", finalVerified=" + this.finalVerified + ", sha256=" + this.sha256 + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WriteResult)) {
            return false;
        }
        WriteResult writeResult = (WriteResult) obj;
        // finalUri and sha256 may be null and are compared null-safely. displayLocation is
        // dereferenced, so it must not be null.
        return Utils.equalsNullSafe(this.finalUri, writeResult.finalUri) && this.bytesWritten == writeResult.bytesWritten && this.displayLocation.equals(writeResult.displayLocation) && this.finalVerified == writeResult.finalVerified && Utils.equalsNullSafe(this.sha256, writeResult.sha256);
    }

    @Override
    public final int hashCode() {
        Uri uri = this.finalUri;
        return (this.sha256 != null ? this.sha256.hashCode() : 0) + MiscUtils.hashCombineBoolean(MiscUtils.hashCombineString(this.displayLocation, MiscUtils.hashCombineLong(this.bytesWritten, (uri == null ? 0 : uri.hashCode()) * 31, 31), 31), this.finalVerified, 31);
    }
}
