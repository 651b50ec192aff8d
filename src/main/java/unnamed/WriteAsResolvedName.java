/*
 * Utils variant carrying one resolved name, with value equality on that name and text of the form
 * WriteAs(resolvedName=x).
 */
package unnamed;

public final class WriteAsResolvedName extends Utils {
    public final String resolvedName;

    public WriteAsResolvedName(String resolvedName) {
        this.resolvedName = resolvedName;
    }

    @Override
    public final String toString() {
        return MiscUtils.concatThreeStrings("WriteAs(resolvedName=", this.resolvedName, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WriteAsResolvedName)) {
            return false;
        }
        // resolvedName is dereferenced in equals and hashCode, so it must not be null.
        return this.resolvedName.equals(((WriteAsResolvedName) obj).resolvedName);
    }

    @Override
    public final int hashCode() {
        return this.resolvedName.hashCode();
    }
}
