/*
 * Immutable record of one step in a storage search: the item found, its parent's path and its
 * depth. The constructor rejects a null item or parent path. Equality, hashing and the
 * "Visit(...)" text use all three fields.
 */
package unnamed;

public final class PathVisit {
    public final StorageSearchItem item;
    public final String parentPath;
    public final int depth;

    public PathVisit(StorageSearchItem item, String parentPath, int depth) {
        item.getClass();
        parentPath.getClass();
        this.item = item;
        this.parentPath = parentPath;
        this.depth = depth;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PathVisit)) return false;
        PathVisit that = (PathVisit) other;
        if (!Utils.equalsNullSafe(this.item, that.item)) return false;
        if (!Utils.equalsNullSafe(this.parentPath, that.parentPath)) return false;
        return this.depth == that.depth;
    }

    @Override
    public int hashCode() {
        // The item hash is scaled by 31 and combined with the parent path by the helper. Depth is
        // then added with no multiplier, so two visits that differ only by one level have hashes
        // that differ by one.
        int result = this.item.hashCode() * 31;
        result = MiscUtils.hashCombineString(this.parentPath, result, 31);
        return Integer.hashCode(this.depth) + result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Visit(item=").append(this.item).append(", parentPath=").append(this.parentPath).append(", depth=");
        return MiscUtils.appendIntAndString((StringBuilder) sb, (int) this.depth, (String) ")");
    }
}
