package unnamed;

/**
 * Facade over the collection helpers, like Kotlin's CollectionsKt.
 */
public abstract class ListUtils extends CollectionUtils {
}
