/*
 * Read-only iterator whose behaviour is chosen by the constructor used. In mode 0 it walks an
 * outer iterator of strings and passes each through PassphraseGenerator.splitWords and
 * IteratorFunction.ITERATOR to get an inner iterator. It yields the inner elements in order and
 * skips empty ones. In mode 1 it yields a seed from a supplier, then repeated transforms of the
 * last value, and ends at the first null. current and source hold different things in each mode,
 * and state tracks readiness.
 */
package unnamed;

import com.ellalix.securesaz.domain.security.PassphraseGenerator;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FlatteningIterator implements Iterator {
    public final int mode;
    public Object current;
    public Object source;
    /**
     * In mode 0, 0 means unknown, 1 means an element is ready and 2 means exhausted. In mode 1, -2
     * means the seed is not yet fetched, -1 means the next value is not computed, 0 means ended
     * and 1 means current is ready.
     */
    public int state;

    public FlatteningIterator(IterableWrapper wrapper) {
        this.mode = 0;
        IterableWrapper2 iterableWrapper = (IterableWrapper2) wrapper.source;
        current = iterableWrapper.iterator();
    }

    public FlatteningIterator(DualIterable source) {
        this.mode = 1;
        this.source = source;
        state = -2;
    }

    public void fetchNext() {
        // Example: a seed A, with a transform taking A to B and B to null, yields A, then B, then
        // ends.
        int state = this.state;
        DualIterable dual = (DualIterable) this.source;
        Object accessor;
        if (state == -2) {
            BooleanTaskSupplier supplier = (BooleanTaskSupplier) dual.source;
            accessor = supplier.get();
        } else {
            DispatchFunction transform = (DispatchFunction) dual.options;
            Object obj = current;
            obj.getClass();
            accessor = transform.transform(obj);
        }
        current = accessor;
        this.state = accessor == null ? 0 : 1;
    }

    /**
     * Used in mode 0 only. It keeps the current inner iterator while that has elements, otherwise
     * it pulls outer strings until one gives a non-empty inner iterator. At the end, source is
     * cleared and state becomes 2, so later calls return false at once.
     */
    public boolean advance() {
        Iterator currentIterator;
        Iterator inner = (Iterator) this.source;
        if (inner != null && inner.hasNext()) {
            state = 1;
            return true;
        }
        Iterator outer = (Iterator) this.current;
        do {
            if (!outer.hasNext()) {
                this.state = 2;
                this.source = null;
                return false;
            }
            Object next = outer.next();
            currentIterator = (Iterator) IteratorFunction.ITERATOR.transform(PassphraseGenerator.splitWords((String) next));
        } while (!currentIterator.hasNext());
        this.source = currentIterator;
        this.state = 1;
        return true;
    }

    @Override
    public final boolean hasNext() {
        switch (mode) {
            case 0:
                int s = state;
                if (s == 1) {
                    return true;
                }
                if (s == 2) {
                    return false;
                }
                return advance();
            default:
                if (state < 0) {
                    fetchNext();
                }
                return state == 1;
        }
    }

    @Override
    public final Object next() {
        switch (mode) {
            case 0:
                if (state == 2) {
                    throw new NoSuchElementException();
                }
                if (state == 0 && !advance()) {
                    throw new NoSuchElementException();
                }
                // Resetting state to 0 makes the next hasNext consult the inner iterator again.
                state = 0;
                Iterator iterator = (Iterator) this.source;
                iterator.getClass();
                return iterator.next();
            default:
                if (state < 0) {
                    fetchNext();
                }
                if (state == 0) {
                    throw new NoSuchElementException();
                }
                Object val = current;
                val.getClass();
                state = -1;
                return val;
        }
    }

    @Override
    public final void remove() {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
