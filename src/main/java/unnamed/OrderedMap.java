/*
 * Keeps entries in parallel arrays in insertion order, with a HashMap from key to slot for
 * lookups. put either overwrites a value in place or appends at the next free slot. remove only
 * marks a slot dead, so length can run ahead of entryCount until makeRoom compacts the live slots
 * when the arrays are full. put, putAll, remove and clear first pass checkIsMutable. Lookups go
 * through findKey, while value searches, hashCode and toString walk the slots in order.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Insertion-ordered map that can be made read-only once filled (Kotlin's MapBuilder). Entries sit
 * in slots 0..length-1 of keys and values; presence[i] is negative for a removed slot. The views
 * (MapViewSet, ValueCollection, HashStorageIterator, HashMapEntry) read these arrays directly and
 * notice changes made behind their back through modCount.
 */
public final class OrderedMap implements Map, Serializable {
    /**
     * Shared instance with capacity 0, made read-only in the static block, so any put, remove or
     * clear on it throws UnsupportedOperationException.
     */
    public static final OrderedMap EMPTY = new OrderedMap(0);

    static {
        EMPTY.readOnly = true;
    }

    /**
     * keys and presence always have the same length, and values is allocated at that length too;
     * makeRoom grows all three together, so one slot index is valid in each.
     */
    public Object[] keys;
    // Allocated by the first put (prepareValues).
    public Object[] values;
    public int[] presence;
    /**
     * length counts used slots, live or removed, while entryCount counts only live entries, so
     * entryCount is never above length.
     */
    public int length;
    public int entryCount;
    /**
     * Adding, removing or clearing bumps modCount; replacing the value of an existing key leaves
     * it unchanged.
     */
    public int modCount;
    public boolean readOnly;
    // Slot of each live key.
    private final HashMap<Object, Integer> slots = new HashMap<>();

    /**
     * A capacity of 0 is allowed; the first put then grows the arrays to one slot.
     */
    public OrderedMap(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("capacity must be non-negative.");
        }
        this.keys = new Object[initialCapacity];
        this.presence = new int[initialCapacity];
    }

    public final void checkIsMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * get and containsAllEntries read values only after findKey has found a slot, which needs an
     * earlier put, so values is never null there.
     */
    public final void prepareValues() {
        if (this.values == null) {
            this.values = new Object[this.keys.length];
        }
    }

    /**
     * Slot of key, or -1.
     */
    public final int findKey(Object key) {
        // A HashMap accepts a null key, so null can be stored as a key like any other.
        Integer slot = this.slots.get(key);
        return slot == null ? -1 : slot;
    }

    /**
     * Last slot holding value, or -1.
     */
    public final int indexOfValue(Object value) {
        // A linear scan. The presence check matters because a removed slot has its value cleared
        // to null, and without the check a search for null would match it.
        for (int i = this.length - 1; i >= 0; i--) {
            if (this.presence[i] >= 0 && Utils.equalsNullSafe(this.values[i], value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does not shrink length, so the slot stays dead until makeRoom compacts. Does not check
     * readOnly itself; remove calls checkIsMutable before it.
     */
    public final void removeEntryAt(int index) {
        this.slots.remove(this.keys[index]);
        this.keys[index] = null;
        if (this.values != null) {
            this.values[index] = null;
        }
        this.presence[index] = -1;
        this.entryCount--;
        this.modCount++;
    }

    public final boolean containsAllEntries(Collection entries) {
        for (Object element : entries) {
            // Any element that is not a Map.Entry makes the whole result false.
            if (!(element instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) element;
            int index = findKey(entry.getKey());
            if (index < 0 || !Utils.equalsNullSafe(this.values[index], entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object put(Object key, Object value) {
        checkIsMutable();
        // prepareValues runs before makeRoom, so values already exists when growth copies it.
        int index = findKey(key);
        prepareValues();
        // For an existing key the value is replaced in its slot: insertion order is kept, modCount
        // stays the same, and the old value is returned.
        if (index >= 0) {
            Object old = this.values[index];
            this.values[index] = value;
            return old;
        }
        // Example: capacity 2 holding a and b, then a is removed, leaving entryCount 1 and length
        // 2. A put of c finds the arrays full, makeRoom moves b to slot 0 and sets length to 1,
        // and c goes into slot 1.
        if (this.length == this.keys.length) {
            makeRoom();
        }
        index = this.length++;
        this.keys[index] = key;
        this.values[index] = value;
        this.presence[index] = 0;
        // findKey relies only on this map, so a key missing here could never be found again.
        this.slots.put(key, index);
        this.entryCount++;
        this.modCount++;
        return null;
    }

    // Drops the removed slots when there are any, otherwise grows the arrays by half.
    private void makeRoom() {
        // Compaction branch for when dead slots exist. Live entries move down in their original
        // order, and their new slots are written back into the slot map.
        if (this.entryCount < this.length) {
            int target = 0;
            for (int i = 0; i < this.length; i++) {
                if (this.presence[i] >= 0) {
                    this.keys[target] = this.keys[i];
                    this.values[target] = this.values[i];
                    this.presence[target] = 0;
                    this.slots.put(this.keys[target], target);
                    target++;
                }
            }
            // Clears the tail so removed references do not stay reachable. presence past target is
            // left as it is; the next puts overwrite it.
            Arrays.fill(this.keys, target, this.length, null);
            Arrays.fill(this.values, target, this.length, null);
            this.length = target;
        } else {
            // Growth by half, with a floor of one more slot because half of 0 or 1 is 0: 0→1, 1→2,
            // 2→3, 4→6.
            int capacity = Math.max(this.keys.length + (this.keys.length >> 1), this.keys.length + 1);
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.values = Arrays.copyOf(this.values, capacity);
            this.presence = Arrays.copyOf(this.presence, capacity);
        }
    }

    @Override
    public void putAll(Map map) {
        checkIsMutable();
        // Each entry goes through put, so existing keys are replaced in place and new keys are
        // appended in the source map's iteration order.
        for (Object element : map.entrySet()) {
            Map.Entry entry = (Map.Entry) element;
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object get(Object key) {
        int index = findKey(key);
        // Returns null both for a missing key and for a key mapped to null; containsKey tells the
        // two apart.
        return index < 0 ? null : this.values[index];
    }

    @Override
    public Object remove(Object key) {
        checkIsMutable();
        int index = findKey(key);
        if (index < 0) {
            return null;
        }
        // The old value is read before removeEntryAt sets the slot to null.
        Object old = this.values[index];
        removeEntryAt(index);
        return old;
    }

    @Override
    public void clear() {
        checkIsMutable();
        // Only the first length slots are cleared. presence is not reset, but with length at 0 the
        // next puts overwrite it from slot 0 up.
        Arrays.fill(this.keys, 0, this.length, null);
        if (this.values != null) {
            Arrays.fill(this.values, 0, this.length, null);
        }
        this.slots.clear();
        this.length = 0;
        this.entryCount = 0;
        this.modCount++;
    }

    @Override
    public boolean containsKey(Object key) {
        return findKey(key) >= 0;
    }

    @Override
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @Override
    public int size() {
        return this.entryCount;
    }

    @Override
    public boolean isEmpty() {
        return this.entryCount == 0;
    }

    @Override
    public Set entrySet() {
        // Each call builds a new view over the same arrays; kind 0 here gives entries, and keySet
        // uses kind 1.
        return new MapViewSet(this, 0);
    }

    @Override
    public Set keySet() {
        return new MapViewSet(this, 1);
    }

    @Override
    public Collection values() {
        return new ValueCollection(this);
    }

    @Override
    public boolean equals(Object other) {
        // Requires equal sizes and every entry of other to be found here with an equal value;
        // because keys are unique, this means the same mappings, whatever their order.
        return other == this || (other instanceof Map && ((Map) other).size() == this.entryCount
                && containsAllEntries(((Map) other).entrySet()));
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Sums key hash XOR value hash over live slots, counting null as 0, as Map.hashCode
        // specifies, so the result matches any other Map with the same mappings.
        for (int i = 0; i < this.length; i++) {
            if (this.presence[i] >= 0) {
                hash += (this.keys[i] == null ? 0 : this.keys[i].hashCode()) ^ (this.values[i] == null ? 0 : this.values[i].hashCode());
            }
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        Iterator iterator = new HashStorageIterator(this, 0);
        while (iterator.hasNext()) {
            // A length above 1 means something follows "{", so the separator goes before every
            // entry except the first.
            if (builder.length() > 1) {
                builder.append(", ");
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // A map that holds itself is printed as a placeholder, so toString does not call back
            // into itself.
            builder.append(key == this ? "(this Map)" : key).append('=').append(value == this ? "(this Map)" : value);
        }
        return builder.append('}').toString();
    }
}
