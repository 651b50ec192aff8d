package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates af slots: kind 0 yields ze entries, kind 1 keys, any other kind values. d snapshots
 * map.h so that changes made outside this iterator are detected.
 */
public final class ye implements Iterator {

   public int b;

   public final int e;

   public final af a;

   /**
    * Holds the index last returned by next(), or -1 when there is nothing to remove.
    */
   public int c;

   public int d;

   public ye(af map, int kind) {
      this.e = kind;
      this.a = map;
      this.c = -1;
      this.d = map.h;
      // Advancing in the constructor makes hasNext() correct before the first next().
      this.b();
   }

   public final void a() {
      if (a.h != this.d) {
         throw new ConcurrentModificationException();
      }
   }

   public final void b() {
      while (true) {
         int index = this.b;
         af map = this.a;
         // A slot is live only when map.c[index] >= 0. Slots with negative values are skipped, and
         // f bounds the used slots.
         if (index >= map.f || map.c[index] >= 0) {
            return;
         }
         index++;
         this.b = index;
      }
   }

   @Override
   public final boolean hasNext() {
      return this.b < a.f;
   }

   @Override
   public final Object next() {
      int kind = this.e;
      af map = this.a;
      switch (kind) {
         case 0 -> {
            this.a();
            int index = this.b;
            if (index >= map.f) throw new NoSuchElementException();
            this.b = index + 1;
            this.c = index;
            ze entry = new ze(map, index);
            this.b();
            return entry;
         }
         case 1 -> {
            this.a();
            int index = this.b;
            if (index >= map.f) throw new NoSuchElementException();
            this.b = index + 1;
            this.c = index;
            Object key = map.a[index];
            this.b();
            return key;
         }
         default -> {
            this.a();
            int index = this.b;
            if (index >= map.f) throw new NoSuchElementException();
            this.b = index + 1;
            this.c = index;
            Object[] values = map.b;
            Object value = values[this.c];
            this.b();
            return value;
         }
      }
   }

   @Override
   public final void remove() {
      this.a();
      if (this.c != -1) {
         af map = this.a;
         map.b();
         // d is resynced after the removal so this iterator's own removal does not trigger
         // ConcurrentModificationException. c is reset so a second remove() without next() reaches
         // j0.j.
         map.j(this.c);
         this.c = -1;
         this.d = map.h;
         return;
      }
      j0.j("Call next() before removing element from the iterator.");
   }
}
