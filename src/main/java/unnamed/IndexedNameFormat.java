package unnamed;

/**
 * Builds the numbered candidate for a taken name. Variant 2 (folders) appends " (index)" to the
 * whole name, so "v1.2" becomes "v1.2 (1)"; no other variant is in use.
 */
public final class IndexedNameFormat implements Finder {
    public final int variant;

    public IndexedNameFormat(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object find(Object name, Object index) {
        return name + " (" + index + ")";
    }
}
