/*
 * ItemSequence that stores its input and options as plain Objects and chooses its iterator by
 * which constructor built it. The CharSequence form (mode 0) yields a MatchIterator, the
 * BooleanTaskSupplier form (mode 1) a FlatteningIterator. Each iterator() call creates a fresh
 * iterator over this object.
 */
package unnamed;

import java.util.Iterator;

public final class DualIterable implements ItemSequence {
   public final Object options;
   public final int mode;
   public final Object source;

   public DualIterable(CharSequence input, TaggedDelegate options) {
      super();
      this.options = options;
      this.mode = 0;
      this.source = input;
   }

   @Override
   public final Iterator iterator() {
      switch (this.mode) {
         case 0:
            return new MatchIterator(this);
         default:
            return new FlatteningIterator(this);
      }
   }

   public DualIterable(BooleanTaskSupplier input, DispatchFunction options) {
      super();
      this.options = options;
      this.mode = 1;
      this.source = input;
   }
}
