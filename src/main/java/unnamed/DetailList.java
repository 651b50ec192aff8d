package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Growable array list that can be frozen once filled (Kotlin's ListBuilder): after frozen is set,
 * every change throws UnsupportedOperationException. Iterators and sublists notice changes made
 * behind their back through the mod count.
 */
public final class DetailList extends BaseMutableList implements RandomAccess, Serializable {
    public static final DetailList EMPTY = new DetailList(0);

    static {
        EMPTY.frozen = true;
    }

    public Object[] items;
    public int size;
    public boolean frozen;

    public DetailList(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("capacity must be non-negative.");
        }
        this.items = new Object[initialCapacity];
    }

    public static int modCountOf(DetailList list) {
        return list.modCount;
    }

    public final void checkIsMutable() {
        if (this.frozen) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Trims the array to the elements held, before the list is frozen.
     */
    public final void compact() {
        checkIsMutable();
        if (this.items.length > this.size) {
            this.items = Arrays.copyOf(this.items, this.size);
        }
    }

    static void checkIndex(int index, int size, boolean position) {
        if (index < 0 || index > size || (!position && index == size)) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object get(int index) {
        checkIndex(index, this.size, false);
        return this.items[index];
    }

    @Override
    public Object set(int index, Object element) {
        checkIsMutable();
        checkIndex(index, this.size, false);
        Object old = this.items[index];
        this.items[index] = element;
        return old;
    }

    @Override
    public boolean add(Object element) {
        add(this.size, element);
        return true;
    }

    @Override
    public void add(int index, Object element) {
        checkIsMutable();
        checkIndex(index, this.size, true);
        this.modCount++;
        if (this.size == this.items.length) {
            this.items = Arrays.copyOf(this.items, Math.max(this.size + (this.size >> 1), this.size + 1));
        }
        System.arraycopy(this.items, index, this.items, index + 1, this.size - index);
        this.items[index] = element;
        this.size++;
    }

    @Override
    public Object removeAt(int index) {
        checkIsMutable();
        checkIndex(index, this.size, false);
        this.modCount++;
        Object old = this.items[index];
        System.arraycopy(this.items, index + 1, this.items, index, this.size - index - 1);
        this.items[--this.size] = null;
        return old;
    }

    @Override
    public Iterator iterator() {
        return new GuardedListIterator(this, 0);
    }

    @Override
    public ListIterator listIterator() {
        return new GuardedListIterator(this, 0);
    }

    @Override
    public ListIterator listIterator(int index) {
        checkIndex(index, this.size, true);
        return new GuardedListIterator(this, index);
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        ArchivePreviewUi.checkFromToIndex(fromIndex, toIndex, this.size);
        return new DetailSubList(this, fromIndex, toIndex - fromIndex);
    }
}
