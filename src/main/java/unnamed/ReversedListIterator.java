/*
 * Iterates a list back to front by wrapping a forward ListIterator over the backing list and
 * swapping the directions: next calls previous, hasNext calls hasPrevious, and so on. Indices are
 * mirrored against the list's size. Variant 0 is built over a ReversedIndexList's delegate and
 * passes add, remove and set through. Variant 1 is built over a FlexibleList's source and rejects
 * them as read-only.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

public final class ReversedListIterator implements ListIterator {
    public final int variant;
    public final ListIterator iterator;
    public final List list;

    /**
     * Read-only form: the backing iterator starts at the position that reversedInsertIndex gives
     * for index.
     */
    public ReversedListIterator(FlexibleList flexibleList, int index) {
        this.variant = 1;
        this.list = flexibleList;
        this.iterator = ((List) flexibleList.source).listIterator(CollectionUtils.reversedInsertIndex(flexibleList, index));
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        switch (this.variant) {
            case 0:
                ListIterator listIterator = this.iterator;
                // The backing add leaves its cursor past the new element. Stepping back once makes
                // backing next, which is reversed previous, return the new element, as the
                // ListIterator.add contract requires.
                listIterator.add(obj);
                listIterator.previous();
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        switch (this.variant) {
            case 0:
                return this.iterator.hasPrevious();
            default:
                return this.iterator.hasPrevious();
        }
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        switch (this.variant) {
            case 0:
                return this.iterator.hasNext();
            default:
                return this.iterator.hasNext();
        }
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        switch (this.variant) {
            case 0:
                return this.iterator.previous();
            default:
                return this.iterator.previous();
        }
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        switch (this.variant) {
            case 0:
                // Mirrors the backing index. With size 5 and the backing cursor at 4, backing
                // previousIndex is 3, so this returns 5 - 3 - 1 = 1. next() would return backing
                // element 3, which sits at reversed index 1.
                return (((ReversedIndexList) this.list).size() - this.iterator.previousIndex()) - 1;
            default:
                return (((FlexibleList) this.list).size() - this.iterator.previousIndex()) - 1;
        }
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        switch (this.variant) {
            case 0:
                return this.iterator.next();
            default:
                return this.iterator.next();
        }
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        switch (this.variant) {
            case 0:
                // The same mirroring in the other direction. With size 5 and the backing cursor at
                // 4, backing nextIndex is 4, giving 0, because previous() would return backing
                // element 4, the first element in reversed order.
                return (((ReversedIndexList) this.list).size() - this.iterator.nextIndex()) - 1;
            default:
                return (((FlexibleList) this.list).size() - this.iterator.nextIndex()) - 1;
        }
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final void remove() {
        switch (this.variant) {
            case 0:
                this.iterator.remove();
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        switch (this.variant) {
            case 0:
                this.iterator.set(obj);
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * Mutable form, iterating over the list's delegate.
     */
    public ReversedListIterator(ReversedIndexList reversedIndexList, int index) {
        this.variant = 0;
        this.list = reversedIndexList;
        this.iterator = reversedIndexList.delegate.listIterator(CollectionUtils.reversedInsertIndex(reversedIndexList, index));
    }
}
