/*
 * Iterates an ArrayBuffer3 ring buffer from its start position, wrapping around at its capacity.
 */
package unnamed;

public final class RingBufferIterator extends Colors {
   public final ArrayBuffer3 buffer;
   public int remaining;
   public int index;

   public RingBufferIterator(ArrayBuffer3 buffer) {
      super();
      this.buffer = buffer;
      // The number of values to yield is fixed here from buffer.count, while elements are read
      // from the live array on each step.
      this.remaining = buffer.count;
      this.index = buffer.start;
   }

   // state 1: a value is ready, state 2: no more values
   @Override
   public final void computeNext() {
      if (this.remaining == 0) {
         this.state = 2;
      } else {
         Object[] elements = this.buffer.buffer;
         int current = this.index;
         this.nextValue = elements[current];
         this.state = 1;
         // Example: capacity 4, start 3 and count 2 yield index 3, then (3+1)%4 = 0, and then the
         // iterator ends.
         this.index = (current + 1) % this.buffer.capacity;
         --this.remaining;
      }
   }
}
