/*
 * Pairs an archive's display name with a supplier that opens its InputStream. Two sources are
 * equal only when both the name and the supplier itself compare equal.
 */
package unnamed;

import java.io.InputStream;

/**
 * Source for a single archive.
 */
public final class ArchiveSource2 {
    public final String displayName;
    public final ResultSupplier<InputStream> open;

    public ArchiveSource2(String displayName, ResultSupplier<InputStream> open) {
        // Throws NullPointerException at construction when displayName is null. open is not
        // checked here.
        displayName.getClass();
        this.displayName = displayName;
        this.open = open;
    }

    /**
     * Both equals and hashCode dereference open, so a source built with a null supplier throws
     * when it is compared or hashed.
     */
    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof ArchiveSource2)) return false; ArchiveSource2 that = (ArchiveSource2) o; if (!Utils.equalsNullSafe(this.displayName, that.displayName)) return false; if (!this.open.equals(that.open)) return false; return true; }
    @Override public int hashCode() { int hash = displayName.hashCode(); hash = 31 * hash + open.hashCode(); return hash; }
    @Override public String toString() { return "ArchiveSource(displayName=" + displayName + ", open=" + open + ")"; }
}
