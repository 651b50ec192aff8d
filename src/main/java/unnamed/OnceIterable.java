/*
 * Wraps one ItemSequence so that its iterator can be taken a single time. The first iterator()
 * call claims and clears the stored source, and every later call finds null and throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Hands out the iterator of source once; any later iterator() call throws.
 */
public final class OnceIterable implements ItemSequence {
    public final AtomicReference source;

    public OnceIterable(ItemSequence source) {
        this.source = new AtomicReference(source);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet claims and clears the source in one atomic step, so of several callers racing
        // here exactly one gets the sequence.
        ItemSequence sequence = (ItemSequence) this.source.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
