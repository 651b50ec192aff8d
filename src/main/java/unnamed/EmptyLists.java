package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The one shared read-only empty list (Kotlin's EmptyList). It equals any empty list, hashes to 1,
 * prints as "[]", and every mutator throws UnsupportedOperationException.
 */
public final class EmptyLists extends AbstractList implements RandomAccess, Serializable {
    public static final EmptyLists INSTANCE = new EmptyLists();
    public static final EmptyLists EMPTY = INSTANCE;

    private EmptyLists() {
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    // Deserializing gives back the shared instance.
    private Object readResolve() {
        return INSTANCE;
    }
}
