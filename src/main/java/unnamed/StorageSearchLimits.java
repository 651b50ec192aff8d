/*
 * Holds no fields, so every instance equals every other. hashCode and toString are built from the
 * fixed limits 2000, 25000, 500, 32 and 80.
 */
package unnamed;

public final class StorageSearchLimits {

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return object instanceof StorageSearchLimits;
    }

    @Override
    public final int hashCode() {
        // Folds the five limits in the order toString lists them, so every instance has the same
        // hash.
        return Integer.hashCode(80) + MiscUtils.hashCombineInt(32, MiscUtils.hashCombineInt(500, MiscUtils.hashCombineInt(25000, Integer.hashCode(2000) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "StorageSearchLimits(maxVisitedDirectories=2000, maxVisitedFiles=25000, maxResults=500, maxDepth=32, progressEveryItems=80)";
    }
}
