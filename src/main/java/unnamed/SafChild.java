/*
 * Value record for one child document in a document tree: its document id, display name, Uri and
 * MIME type. equals, hashCode and toString all use these four fields.
 */
package unnamed;

import android.net.Uri;

public final class SafChild {
    public final String docId;

    public final String displayName;

    public final Uri uri;

    public final String mimeType;

    /**
     * Arguments are taken in the order docId, displayName, uri, mimeType.
     */
    public SafChild(String str, String str2, Uri uri, String str3) {
        this.docId = str;
        this.displayName = str2;
        this.uri = uri;
        this.mimeType = str3;
    }

    public final String toString() {
        String str = this.docId;
        String str2 = this.displayName;
        Uri uri = this.uri;
        String str3 = this.mimeType;
        StringBuilder m = MiscUtils.concatFiveStrings("SafChild(docId=", str, ", displayName=", str2, ", uri=");
        m.append(uri);
        m.append(", mimeType=");
        m.append(str3);
        m.append(")");
        return m.toString();
    }

    public final int hashCode() {
        // Combines docId, displayName, uri and mimeType in that order with multiplier 31. It calls
        // hashCode directly on docId, uri and mimeType, so those must be non-null.
        return this.mimeType.hashCode() + ((this.uri.hashCode() + MiscUtils.hashCombineString(this.displayName, this.docId.hashCode() * 31, 31)) * 31);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SafChild) {
                SafChild safChild = (SafChild) obj;
                // Compares docId, displayName, uri and mimeType with equals called on this
                // record's fields, so each of them must be non-null here.
                if (this.docId.equals(safChild.docId) && this.displayName.equals(safChild.displayName) && this.uri.equals(safChild.uri) && this.mimeType.equals(safChild.mimeType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
