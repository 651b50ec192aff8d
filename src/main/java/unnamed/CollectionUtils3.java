package unnamed;

import java.util.Collection;

/**
 * Kotlin's CollectionsKt__IterablesKt.
 */
public abstract class CollectionUtils3 extends CollectionUtils2 {
    /**
     * Size hint for a new collection: the size of a Collection, or 10 for any other Iterable.
     */
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
