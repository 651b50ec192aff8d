/*
 * Steps through an inclusive integer range by a signed step. For example, start 1, end 5 and step
 * 2 yield 1, 3 and 5; the value equal to end is returned once and clears hasPending.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator {
  public final int step;
  public final int end;
  public boolean hasPending;
  public int next;

  public IntRangeIterator(int start, int end, int step) {
    super();
    this.step = step;
    this.end = end;
    // The range is empty when the step points away from end; next is then set to end and
    // hasPending to false.
    boolean bl = this.step > 0;
    boolean bl2 = false;
    if (bl) {
      if (start <= end) {
        bl2 = true;
      }
    }

    else {
      if (start >= end) {
        bl2 = true;
      }
    }

    this.hasPending = bl2;
    if (!this.hasPending) start = end;
    this.next = start;
  }

  @Override
  public final boolean hasNext() {
    return this.hasPending;
  }

  @Override
  public final Object next() {
    return this.nextInt();
  }

  public final int nextInt() {
    int next = this.next;
    // Only an exact hit on end stops the iteration.
    if (next == this.end) {
      if (!this.hasPending) throw new NoSuchElementException();
      this.hasPending = false;
      return next;
    }

    this.next = this.step + next;
    return next;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
