/*
 * Value holder for one existing URI; equality, hash code and toString all depend on that URI
 * alone.
 */
package unnamed;

/**
 * Represents an existing file that would be overwritten.
 */
public final class OverwriteTarget extends Utils {
    public final String existingUri;

    public OverwriteTarget(String existingUri) {
        this.existingUri = existingUri;
    }

    @Override
    public final boolean equals(Object obj) {
        Object obj2 = this;
        if (obj2 != obj) {
            // Any other type, or a different URI string, compares unequal.
            if (!(obj instanceof OverwriteTarget) || !existingUri.equals(((OverwriteTarget) obj).existingUri)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return existingUri.hashCode();
    }

    @Override
    public final String toString() {
        // Renders as Overwrite(existingUri=…) with the URI in place.
        return MiscUtils.concatThreeStrings("Overwrite(existingUri=", existingUri, ")");
    }
}
