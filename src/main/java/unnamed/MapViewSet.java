/*
 * Set view over an OrderedMap. Kind 0 presents the map's entries and any other kind presents its
 * keys. Reads, removals and clear act directly on the map, so view and map stay in step. Adding
 * through the view throws UnsupportedOperationException. Iteration uses HashStorageIterator with
 * mode 0 for entries or 1 for keys, and size is the map's entryCount in both modes.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapViewSet extends AbstractSet implements Set {
    public final int kind;
    public final OrderedMap map;

    public MapViewSet(OrderedMap orderedMap, int kind) {
        this.kind = kind;
        this.map = orderedMap;
    }

    @Override
    public final boolean add(Object obj) {
        switch (this.kind) {
            // The entry case casts first, so a non-entry argument throws ClassCastException rather
            // than UnsupportedOperationException; a null argument fails on getClass with
            // NullPointerException.
            case 0:
                ((Map.Entry) obj).getClass();
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        // A null collection fails with NullPointerException before the unsupported-operation
        // error.
        collection.getClass();
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 0:
                // Clearing the view empties the backing map in both modes.
                this.map.clear();
                return;
            default:
                this.map.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                // Anything that is not a Map.Entry, null included, is never contained in the entry
                // view.
                boolean isEntry = obj instanceof Map.Entry;
                boolean found = false;
                if (isEntry) {
                    Map.Entry entry = (Map.Entry) obj;
                    this.map.getClass();
                    // An entry is contained only when its key is present and the value stored at
                    // that index equals its value: with map {a=1}, (a,1) is found and (a,2) is
                    // not.
                    int index = this.map.findKey(entry.getKey());
                    if (index >= 0) {
                        // findKey's result indexes values directly, so the array must be
                        // non-null.
                        Object[] values = this.map.values;
                        values.getClass();
                        found = Utils.equalsNullSafe(values[index], entry.getValue());
                    }
                }
                return found;
            default:
                // Key-view membership is a plain key lookup in the map.
                return this.map.containsKey(obj);
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (this.kind) {
            case 0:
                collection.getClass();
                // The entry view hands the whole collection to the map in one call; the key view
                // falls back to AbstractSet, which calls contains for each element.
                return this.map.containsAllEntries(collection);
            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (this.kind) {
            case 0:
                return this.map.isEmpty();
            default:
                return this.map.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                this.map.getClass();
                // The iterator mode matches the view: 0 yields entries and 1 yields keys.
                return new HashStorageIterator(this.map, 0);
            default:
                this.map.getClass();
                return new HashStorageIterator(this.map, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (this.kind) {
            case 0:
                // A non-entry argument returns false without the mutability check; an entry goes
                // through checkIsMutable before any lookup.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    this.map.getClass();
                    this.map.checkIsMutable();
                    int index = this.map.findKey(entry.getKey());
                    if (index >= 0) {
                        Object[] values = this.map.values;
                        values.getClass();
                        // Removes only when both key and value match, so removing (a,2) from {a=1}
                        // leaves the map as it is and returns false.
                        if (Utils.equalsNullSafe(values[index], entry.getValue())) {
                            this.map.removeEntryAt(index);
                            return true;
                        }
                    }
                }
                return false;
            default:
                // Mutability is checked even when the key turns out to be absent.
                this.map.checkIsMutable();
                int keyIndex = this.map.findKey(obj);
                if (keyIndex < 0) {
                    return false;
                }
                this.map.removeEntryAt(keyIndex);
                return true;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        OrderedMap orderedMap = this.map;
        collection.getClass();
        switch (this.kind) {
            case 0:
                // Mutability is checked once up front. AbstractSet then removes through this
                // view's remove or through its iterator's remove, depending on which collection is
                // smaller.
                orderedMap.checkIsMutable();
                return super.removeAll(collection);
            default:
                orderedMap.checkIsMutable();
                return super.removeAll(collection);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        OrderedMap orderedMap = this.map;
        collection.getClass();
        switch (this.kind) {
            case 0:
                orderedMap.checkIsMutable();
                // AbstractCollection.retainAll walks this view and removes through its iterator
                // every element that the given collection does not contain.
                return super.retainAll(collection);
            default:
                orderedMap.checkIsMutable();
                return super.retainAll(collection);
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                // Both views report entryCount, since each key has exactly one entry.
                return this.map.entryCount;
            default:
                return this.map.entryCount;
        }
    }
}
