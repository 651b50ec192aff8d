package unnamed;

import java.util.AbstractList;

/**
 * Base of the read-only list views (Kotlin's AbstractList): size() is getSize(). A subclass
 * overrides one of the two; the other answers through it.
 */
public abstract class IndexedBase<E> extends AbstractList<E> {
    // The int argument only marks the constructor the views call.
    public IndexedBase(int unused) {
    }

    public int getSize() {
        return size();
    }

    @Override
    public int size() {
        return getSize();
    }
}
