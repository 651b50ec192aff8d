/*
 * Value type that pairs a display name with a MIME type. Equality is exact and case-sensitive on
 * both strings. The class is final, so the instanceof test in equals admits only instances of this
 * exact class.
 */
package unnamed;

public final class AppSpecificDocuments extends ArchiveUtils {
    public final String displayName;
    public final String mimeType;

    public AppSpecificDocuments(final String displayName, final String mimeType) {
        this.displayName = displayName;
        this.mimeType = mimeType;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppSpecificDocuments)) {
            return false;
        }
        final AppSpecificDocuments appSpecificDocuments = (AppSpecificDocuments)o;
        return this.displayName.equals(appSpecificDocuments.displayName) && this.mimeType.equals(appSpecificDocuments.mimeType);
    }

    @Override
    public final int hashCode() {
        // For displayName "a" (hash 97) and mimeType "b" (hash 98) this gives 97 * 31 + 98 = 3105.
        // Both fields must be non-null, or this line throws NullPointerException.
        return this.displayName.hashCode() * 31 + this.mimeType.hashCode();
    }

    @Override
    public final String toString() {
        return "AppSpecificDocuments(displayName=" + this.displayName + ", mimeType=" + this.mimeType + ")";
    }
}
