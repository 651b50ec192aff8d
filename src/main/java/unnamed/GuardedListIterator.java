/*
 * A fail-fast ListIterator over either a DetailList (id 1) or a DetailSubList (id 0), chosen by
 * the constructor that ran. next, previous, add, remove and set first compare the list's
 * modification count with the captured value and throw ConcurrentModificationException on a
 * mismatch. add and remove recapture the count after their own change. lastRet holds the index
 * last returned by a move and is reset to -1 by add and remove, so remove and set are accepted
 * only after next or previous.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class GuardedListIterator implements ListIterator {
    public final int id;
    public final BaseMutableList list;
    /**
     * Index that next would return; previous returns the element just before it.
     */
    public int cursor;
    /**
     * Index last returned by next or previous, or -1 when no element may be removed or replaced.
     */
    public int lastRet;
    /**
     * Count captured at construction and again after each add or remove made through this
     * iterator.
     */
    public int expectedModCount;

    public GuardedListIterator(DetailList list, int cursor) {
        this.id = 1;
        this.list = list;
        this.cursor = cursor;
        this.lastRet = -1;
        this.expectedModCount = DetailList.modCountOf(list);
    }

    public final void checkForComodification() {
        switch (this.id) {
            case 0:
                // A sub list is checked against its parent list's count.
                if (DetailList.modCountOf(((DetailSubList) this.list).parentList) != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                }
                return;
            default:
                if (DetailList.modCountOf((DetailList) this.list) != this.expectedModCount) {
                    throw new ConcurrentModificationException();
                }
                return;
        }
    }

    @Override
    public final void add(Object element) {
        switch (this.id) {
            case 0: {
                this.checkForComodification();
                DetailSubList subList = (DetailSubList) this.list;
                // Inserts at the cursor and steps past the new element. For example, cursor 2
                // inserts at index 2 and becomes 3, so the next call to next returns the element
                // that followed the insertion point.
                subList.add(this.cursor++, element);
                // After an insertion, remove and set are refused until the next move.
                this.lastRet = -1;
                this.expectedModCount = DetailSubList.modCountOf(subList);
                return;
            }
            default: {
                this.checkForComodification();
                DetailList detailList = (DetailList) this.list;
                detailList.add(this.cursor++, element);
                this.lastRet = -1;
                this.expectedModCount = DetailList.modCountOf(detailList);
                return;
            }
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.id) {
            case 0:
                // Bounded by the sub list's own size; its indices are relative to offset.
                return this.cursor < ((DetailSubList) this.list).size;
            default:
                return this.cursor < ((DetailList) this.list).size;
        }
    }

    @Override
    public final boolean hasPrevious() {
        switch (this.id) {
            case 0:
                return this.cursor > 0;
            default:
                return this.cursor > 0;
        }
    }

    @Override
    public final Object next() {
        switch (this.id) {
            case 0: {
                this.checkForComodification();
                int i = this.cursor;
                DetailSubList subList = (DetailSubList) this.list;
                if (i >= subList.size) {
                    throw new NoSuchElementException();
                }
                this.cursor = i + 1;
                this.lastRet = i;
                // Sub list indices are shifted by offset into the shared items array, e.g. offset
                // 3 and i 1 read items[4].
                return subList.items[subList.offset + i];
            }
            default: {
                this.checkForComodification();
                int i = this.cursor;
                DetailList detailList = (DetailList) this.list;
                if (i >= detailList.size) {
                    throw new NoSuchElementException();
                }
                this.cursor = i + 1;
                this.lastRet = i;
                return detailList.items[i];
            }
        }
    }

    @Override
    public final int nextIndex() {
        switch (this.id) {
            case 0:
                return this.cursor;
            default:
                return this.cursor;
        }
    }

    @Override
    public final Object previous() {
        switch (this.id) {
            case 0: {
                this.checkForComodification();
                int i = this.cursor;
                if (i <= 0) {
                    throw new NoSuchElementException();
                }
                // The cursor is decremented first, so after previous, a call to next returns the
                // same element again.
                i--;
                this.cursor = i;
                this.lastRet = i;
                DetailSubList subList = (DetailSubList) this.list;
                return subList.items[subList.offset + i];
            }
            default: {
                this.checkForComodification();
                int i = this.cursor;
                if (i <= 0) {
                    throw new NoSuchElementException();
                }
                i--;
                this.cursor = i;
                this.lastRet = i;
                return ((DetailList) this.list).items[i];
            }
        }
    }

    @Override
    public final int previousIndex() {
        int previous;
        switch (this.id) {
            case 0:
                previous = this.cursor;
                break;
            default:
                previous = this.cursor;
                break;
        }
        // One less than the cursor, so -1 at the start of the list.
        return previous - 1;
    }

    @Override
    public final void remove() {
        switch (this.id) {
            case 0: {
                DetailSubList subList = (DetailSubList) this.list;
                this.checkForComodification();
                int i = this.lastRet;
                if (i != -1) {
                    subList.removeAt(i);
                    // Moves the cursor to the removed slot. For example, after next at index 2 the
                    // cursor is 3; removing index 2 sets it to 2, so the following element, which
                    // shifted down, is not skipped.
                    this.cursor = this.lastRet;
                    this.lastRet = -1;
                    this.expectedModCount = DetailSubList.modCountOf(subList);
                } else {
                    // lastRet is -1 here: there has been no move since construction, an add or the
                    // previous remove.
                    ArchiveErrors.throwIllegalState("Call next() or previous() before removing element from the iterator.");
                }
                return;
            }
            default: {
                DetailList detailList = (DetailList) this.list;
                this.checkForComodification();
                int i = this.lastRet;
                if (i != -1) {
                    detailList.removeAt(i);
                    this.cursor = this.lastRet;
                    this.lastRet = -1;
                    this.expectedModCount = DetailList.modCountOf(detailList);
                } else {
                    ArchiveErrors.throwIllegalState("Call next() or previous() before removing element from the iterator.");
                }
                return;
            }
        }
    }

    @Override
    public final void set(Object element) {
        switch (this.id) {
            case 0: {
                this.checkForComodification();
                int i = this.lastRet;
                // Unlike remove, set does not reset lastRet and does not recapture the
                // modification count.
                if (i != -1) {
                    ((DetailSubList) this.list).set(i, element);
                } else {
                    ArchiveErrors.throwIllegalState("Call next() or previous() before replacing element from the iterator.");
                }
                return;
            }
            default: {
                this.checkForComodification();
                int i = this.lastRet;
                if (i != -1) {
                    ((DetailList) this.list).set(i, element);
                } else {
                    ArchiveErrors.throwIllegalState("Call next() or previous() before replacing element from the iterator.");
                }
                return;
            }
        }
    }

    /**
     * Sub list constructor; the two constructors are the only places id is set.
     */
    public GuardedListIterator(DetailSubList list, int cursor) {
        this.id = 0;
        this.list = list;
        this.cursor = cursor;
        this.lastRet = -1;
        this.expectedModCount = DetailSubList.modCountOf(list);
    }
}
