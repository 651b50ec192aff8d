package unnamed;

public final class StorageSearchHit {
    public final StorageItem item;
    public final String parentPath;
    public final int depth;

    public StorageSearchHit(StorageItem item, String parentPath, int depth) {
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
        if (!Equality.areEqual(item, other.item)) {
            return false;
        }
        if (!Equality.areEqual(parentPath, other.parentPath)) {
            return false;
        }
        return depth == other.depth;
    }

    @Override
    public final int hashCode() {
        int result = item.hashCode() * 31;
        int mixed = DataClassSupport.hashWithString(parentPath, result, 31);
        return Integer.hashCode(depth) + mixed;
    }

    @Override
    public final String toString() {
        return DataClassSupport.finishString(new StringBuilder("StorageSearchHit(item=").append(item)
                .append(", parentPath=").append(parentPath).append(", depth="), depth, ")");
    }
}
