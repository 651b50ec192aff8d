package unnamed

/**
 * How a publish settles the name it writes under when the folder may already hold that name.
 */
object NameResolver {
    sealed class Resolution {
        /** The name is free. */
        data class Proceed(val name: String) : Resolution()

        /** The name was taken, so a fresh unique name is used instead. */
        data class ReuseTarget(val name: String) : Resolution()

        /** Leave the existing document alone and publish nothing. */
        object Skip : Resolution()

        /** Replace [existingName] (the folder's own casing) with a document called [name]. */
        data class ExistingTarget(val name: String, val existingName: String) : Resolution()
    }
}
