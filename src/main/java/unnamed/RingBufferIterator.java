package unnamed;

public final class RingBufferIterator extends Colors {
   public final RingBuffer buffer;
   public int remaining;
   public int index;

   public RingBufferIterator(RingBuffer buffer) {
      super();
      this.buffer = buffer;
      // The count stops iteration after exactly size elements.
      this.remaining = buffer.size;
      this.index = buffer.startIndex;
   }

   // state 1: a value is ready, state 2: no more values
   @Override
   public final void computeNext() {
      if (this.remaining == 0) {
         this.state = 2;
      } else {
         Object[] elements = this.buffer.elements;
         int current = this.index;
         this.nextValue = elements[current];
         this.state = 1;
         // Wraps at capacity: capacity 4, start 3, size 2 yields elements[3], then elements[0].
         this.index = (current + 1) % this.buffer.capacity;
         --this.remaining;
      }
   }
}
