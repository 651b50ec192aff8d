/*
 * Presents one slot of an OrderedMap as a Map.Entry, reading its key and value from the map's keys
 * and values arrays at a fixed index. The map's modCount is recorded when the entry is created and
 * checked on each key, value and setValue access, so the entry throws
 * ConcurrentModificationException once the map's modCount changes. hashCode and equals follow the
 * Map.Entry contract: key hash XOR value hash, and equality by both key and value.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class HashMapEntry implements Map.Entry {

    public final OrderedMap map;
    public final int index;
    public final int modCount;

    public HashMapEntry(OrderedMap map, int index) {
        this.map = map;
        this.index = index;
        // Snapshot compared by checkForComodification; a later change to the map's modCount makes
        // every access to this entry throw.
        this.modCount = map.modCount;
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.modCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final Object getKey() {
        this.checkForComodification();
        return this.map.keys[this.index];
    }

    @Override
    public final Object getValue() {
        this.checkForComodification();
        Object[] objectArray = this.map.values;
        return objectArray[this.index];
    }

    @Override
    public final int hashCode() {
        Object object = this.getKey();
        int n = object != null ? object.hashCode() : 0;
        object = this.getValue();
        return n ^ (object != null ? object.hashCode() : 0);
    }

    @Override
    public final Object setValue(Object newValue) {
        this.checkForComodification();
        OrderedMap map = this.map;
        map.prepareValues();
        Object[] values = map.values;
        // The values array is created lazily and sized to keys.length, so this entry's index is
        // always in range once it exists.
        if (values == null) {
            int newLength = map.keys.length;
            if (newLength < 0) {
                ArchiveErrors.throwIllegalArgument("capacity must be non-negative.");
                return null;
            }
            values = new Object[newLength];
            map.values = values;
        }
        int index = this.index;
        // Returns the previous value, which is null when the array was just created.
        Object oldValue = values[index];
        values[index] = newValue;
        return oldValue;
    }

    @Override
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }

    @Override
    public final boolean equals(Object other) {
        // Any Map.Entry with an equal key and value counts as equal, in line with the hash code
        // above, for example two entries a=1 compare equal.
        if (other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) other;
            if (Utils.equalsNullSafe(entry.getKey(), this.getKey()) && Utils.equalsNullSafe(entry.getValue(), this.getValue())) {
                return true;
            }
        }
        return false;
    }
}
