package unnamed;

import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * A window [offset, offset + size) of a DetailList that shares its array. Changes go through to
 * the parent; a change made to the parent directly makes this view throw
 * ConcurrentModificationException.
 */
public final class DetailSubList extends BaseMutableList implements RandomAccess, Serializable {
    public final DetailList parentList;
    public final int offset;
    public Object[] items;
    public int size;

    public DetailSubList(DetailList parentList, int offset, int size) {
        this.parentList = parentList;
        this.offset = offset;
        this.size = size;
        this.items = parentList.items;
        this.modCount = DetailList.modCountOf(parentList);
    }

    public static int modCountOf(DetailSubList list) {
        return list.modCount;
    }

    private void checkForComodification() {
        if (DetailList.modCountOf(this.parentList) != this.modCount) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public int size() {
        checkForComodification();
        return this.size;
    }

    @Override
    public Object get(int index) {
        checkForComodification();
        DetailList.checkIndex(index, this.size, false);
        return this.items[this.offset + index];
    }

    @Override
    public Object set(int index, Object element) {
        this.parentList.checkIsMutable();
        checkForComodification();
        DetailList.checkIndex(index, this.size, false);
        Object old = this.items[this.offset + index];
        this.items[this.offset + index] = element;
        return old;
    }

    @Override
    public void add(int index, Object element) {
        this.parentList.checkIsMutable();
        checkForComodification();
        DetailList.checkIndex(index, this.size, true);
        this.parentList.add(this.offset + index, element);
        this.items = this.parentList.items;
        this.size++;
        this.modCount = DetailList.modCountOf(this.parentList);
    }

    @Override
    public Object removeAt(int index) {
        this.parentList.checkIsMutable();
        checkForComodification();
        DetailList.checkIndex(index, this.size, false);
        Object old = this.parentList.removeAt(this.offset + index);
        this.size--;
        this.modCount = DetailList.modCountOf(this.parentList);
        return old;
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator(int index) {
        checkForComodification();
        DetailList.checkIndex(index, this.size, true);
        return new GuardedListIterator(this, index);
    }
}
