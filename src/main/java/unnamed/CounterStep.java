/*
 * ResultSupplier that moves a Navigator by one step each time get() is called. Mode 0 moves it by
 * -1 and any other mode moves it by +1; the call always returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class CounterStep implements ResultSupplier {
   public final int mode;
   public final Navigator counter;

   public CounterStep(Navigator counter, int mode) {
      super();
      this.mode = mode;
      this.counter = counter;
   }

   @Override
   public final Object get() {
      switch (this.mode) {
         case 0:
            this.counter.move(-1);
            return Unit.INSTANCE;
         default:
            this.counter.move(1);
            return Unit.INSTANCE;
      }
   }
}
