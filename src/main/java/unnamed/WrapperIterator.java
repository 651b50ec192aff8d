/*
 * Filters lazily: hasNext pulls from the source iterator only until one element's mapper verdict
 * matches the wanted value and caches it, and next hands that element out and resets the cache, so
 * each element is examined at most once and only on demand.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields the elements of sequence.source for which sequence.mapper returns TRUE (mode 0), or for
 * which it does not (any other mode). nextState: -1 not computed yet, 0 exhausted, 1 ready.
 */
public final class WrapperIterator implements Iterator {
    public final Iterator iterator;
    public final IterableWrapper2 sequence;
    public int nextState = -1;
    public Object nextItem;

    public WrapperIterator(IterableWrapper2 sequence) {
        this.sequence = sequence;
        this.iterator = sequence.source.iterator();
    }

    public final void calcNext() {
        // The wanted verdict is fixed per search, so one loop serves both modes.
        boolean sendWhen = this.sequence.mode == 0;
        while (this.iterator.hasNext()) {
            Object item = this.iterator.next();
            // The mapper's result is cast to Boolean, so a null or non-Boolean result throws here
            // instead of counting as a miss.
            if (((Boolean) this.sequence.mapper.transform(item)).booleanValue() == sendWhen) {
                this.nextItem = item;
                this.nextState = 1;
                return;
            }
        }
        // After state 0, hasNext never calls calcNext again, so an exhausted iterator stays
        // exhausted.
        this.nextState = 0;
    }

    @Override
    public final boolean hasNext() {
        if (this.nextState == -1) {
            calcNext();
        }
        return this.nextState == 1;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object result = this.nextItem;
        // Resetting the state to -1 makes the following hasNext search afresh instead of returning
        // the same element twice.
        this.nextItem = null;
        this.nextState = -1;
        return result;
    }
}
