/*
 * A List view that shows delegate in reverse order. Every read and write passes straight through
 * to delegate at a mirrored index, and the size is read live from delegate on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class ReversedIndexList extends Container {
    public final ArrayList delegate;

    public ReversedIndexList(ArrayList delegate) {
        super(0);
        this.delegate = delegate;
    }

    @Override
    public final int getSize() {
        return delegate.size();
    }

    @Override
    public final void add(int index, Object element) {
        // Insert positions may equal the size, one past the last element, so they are translated
        // by a separate helper from the one used for element positions.
        delegate.add(CollectionUtils.reversedInsertIndex(this, index), element);
    }

    @Override
    public final Object removeAt(int index) {
        return delegate.remove(CollectionUtils.reversedIndex(this, index));
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final Object get(int index) {
        return delegate.get(CollectionUtils.reversedIndex(this, index));
    }

    @Override
    public final Iterator iterator() {
        // Both iterators start at position 0 of the reversed view.
        return new ReversedListIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator() {
        return new ReversedListIterator(this, 0);
    }

    @Override
    public final Object set(int index, Object element) {
        return delegate.set(CollectionUtils.reversedIndex(this, index), element);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ReversedListIterator(this, index);
    }
}
