/*
 * Presents a source as an ItemSequence whose iterator depends on id. Id 0 iterates a List
 * directly, id 1 uses a FlatteningIterator over this wrapper, and other ids use a WrappedIterator.
 * The two-argument constructor from another wrapper always selects id 1 and ignores the
 * dispatcher.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class IterableWrapper implements ItemSequence {
    public final int id;
    public final Object source;

    public IterableWrapper(IterableWrapper2 source, DispatchFunction dispatcher) {
        this.id = 1;
        IteratorFunction nextMapper = IteratorFunction.ITERATOR;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        Iterator iter;
        switch (this.id) {
            case 0:
                List list = (List) this.source;
                iter = list.iterator();
                return iter;
            case 1:
                // The FlatteningIterator and WrappedIterator receive this wrapper and read source
                // from it themselves.
                iter = new FlatteningIterator(this);
                return iter;
            default:
                iter = new WrappedIterator(this);
                return iter;
        }
    }

    public IterableWrapper(int id, Object source) {
        this.id = id;
        this.source = source;
    }
}
