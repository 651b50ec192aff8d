/*
 * Wraps a Class so it can serve as a map or set key: equals and hashCode delegate to the wrapped
 * Class, and toString adds a note that Kotlin reflection is unavailable.
 */
package unnamed;

public final class ClassKey implements ClassHandle {

    public final Class type;

    public ClassKey(Class cls) {
        // A null Class is stored as given, but then hashCode and equals throw
        // NullPointerException.
        this.type = cls;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof ClassKey) && this.type.equals(((ClassKey) obj).type);
    }

    public final int hashCode() {
        return this.type.hashCode();
    }

    public final String toString() {
        return this.type + " (Kotlin reflection is not available)";
    }
}
