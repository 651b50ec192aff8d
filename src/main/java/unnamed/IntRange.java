package unnamed;

import java.util.Iterator;

/**
 * Inclusive range of ints from first to last, stepping by step. It is empty when first is past
 * last, like EMPTY.
 */
public final class IntRange implements Iterable {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public IntRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public final Iterator iterator() {
        return new IntRangeIterator(this.first, this.last, this.step);
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
