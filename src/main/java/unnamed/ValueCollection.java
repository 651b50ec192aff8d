/*
 * Live view of an OrderedMap's values. Reads and removals go straight to the map, so changes show
 * on both sides, while adding values is refused because a value alone has no key. Mutating calls
 * first call checkIsMutable on the map.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class ValueCollection extends AbstractCollection implements Collection {

    public final OrderedMap map;

    public ValueCollection(OrderedMap map) {
        this.map = map;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // Empties the whole map, keys included.
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        OrderedMap map = this.map;
        return new HashStorageIterator(map, 2);
    }

    @Override
    public final boolean remove(Object obj) {
        OrderedMap map = this.map;
        map.checkIsMutable();
        // Removes the one entry indexOfValue finds, together with its key. A negative index means
        // no match, and false is returned with nothing changed.
        int indexOfValue = map.indexOfValue(obj);
        if (indexOfValue < 0) {
            return false;
        }
        map.removeEntryAt(indexOfValue);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        this.map.checkIsMutable();
        // The inherited removeAll and retainAll remove through the iterator, so this check fails
        // before any entry is touched.
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }

    @Override
    public final int size() {
        // One value per entry, with duplicates counted, so size is the map's entry count.
        return this.map.entryCount;
    }
}
