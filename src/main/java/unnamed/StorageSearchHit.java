/*
 * Value holding a StorageSearchItem with its parent path and depth. equals compares all three
 * fields, using null-safe equality for item and parentPath. hashCode mixes the same three fields,
 * and toString prints them as StorageSearchHit(item=..., parentPath=..., depth=...).
 */
package unnamed;

public final class StorageSearchHit {
    public final StorageSearchItem item;
    public final String parentPath;
    public final int depth;

    public StorageSearchHit(StorageSearchItem item, String parentPath, int depth) {
        this.item = item;
        this.parentPath = parentPath;
        this.depth = depth;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StorageSearchHit)) {
            return false;
        }
        StorageSearchHit other = (StorageSearchHit) o;
        if (!Utils.equalsNullSafe(item, other.item)) {
            return false;
        }
        if (!Utils.equalsNullSafe(parentPath, other.parentPath)) {
            return false;
        }
        return depth == other.depth;
    }

    @Override
    public final int hashCode() {
        // Starts from item's hash times 31, folds in parentPath through
        // MiscUtils.hashCombineString, then adds depth.
        int result = item.hashCode() * 31;
        int mixed = MiscUtils.hashCombineString(parentPath, result, 31);
        return Integer.hashCode(depth) + mixed;
    }

    @Override
    public final String toString() {
        // MiscUtils.appendIntAndString appends depth and the closing ")" to the built prefix.
        return MiscUtils.appendIntAndString(new StringBuilder("StorageSearchHit(item=").append(item)
                .append(", parentPath=").append(parentPath).append(", depth="), depth, ")");
    }
}
