/*
 * Treats a fixed array as a ring buffer and exposes it as a List. get maps a logical index to a
 * physical slot by adding start and wrapping modulo capacity, and advance drops the oldest element
 * from the front. start begins at 0, so the first count slots of the given array are taken as the
 * filled ones.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.RandomAccess;

/**
 * Fixed-capacity ring: count elements starting at start in buffer, wrapping at capacity.
 */
public final class ArrayBuffer3 extends AbstractList implements RandomAccess {
    public final Object[] buffer;
    public final int capacity;
    public int start;
    public int count;

    public ArrayBuffer3(Object[] buffer, int count) {
        if (count < 0 || count > buffer.length) {
            throw new IllegalArgumentException("ring buffer filled size " + count + " must be within 0.." + buffer.length);
        }
        this.buffer = buffer;
        this.capacity = buffer.length;
        this.count = count;
    }

    public final int occupied() {
        return this.count;
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final Object get(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.count);
        }
        // With capacity 4, start 3 and index 2, this reads slot (3 + 2) % 4 = 1.
        return this.buffer[(this.start + index) % this.capacity];
    }

    @Override
    public final Iterator iterator() {
        return new RingBufferIterator(this);
    }

    /**
     * Drops the oldest element and clears its slot.
     */
    public final void advance() {
        if (this.count == 0) {
            throw new IllegalArgumentException("n shouldn't be greater than the buffer size: n = 1, size = 0");
        }
        // Nulling the slot stops the buffer from holding a reference to the dropped element.
        this.buffer[this.start] = null;
        this.start = (this.start + 1) % this.capacity;
        this.count--;
    }
}
