package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates OrderedMap slots: kind 0 yields HashMapEntry entries, kind 1 keys, any other kind
 * values. d snapshots map.modCount so that changes made outside this iterator are detected.
 */
public final class HashStorageIterator implements Iterator {

   public int b;

   public final int e;

   public final OrderedMap a;

   /**
    * Holds the index last returned by next(), or -1 when there is nothing to remove.
    */
   public int c;

   public int d;

   public HashStorageIterator(OrderedMap map, int kind) {
      this.e = kind;
      this.a = map;
      this.c = -1;
      this.d = map.modCount;
      // Advancing in the constructor makes hasNext() correct before the first next().
      this.b();
   }

   public final void a() {
      if (a.modCount != this.d) {
         throw new ConcurrentModificationException();
      }
   }

   public final void b() {
      while (true) {
         int index = this.b;
         OrderedMap map = this.a;
         // A slot is live only when map.presence[index] >= 0. Slots with negative values are
         // skipped, and length bounds the used slots.
         if (index >= map.length || map.presence[index] >= 0) {
            return;
         }
         index++;
         this.b = index;
      }
   }

   @Override
   public final boolean hasNext() {
      return this.b < a.length;
   }

   @Override
   public final Object next() {
      int kind = this.e;
      OrderedMap map = this.a;
      switch (kind) {
         case 0 -> {
            this.a();
            int index = this.b;
            if (index >= map.length) throw new NoSuchElementException();
            this.b = index + 1;
            this.c = index;
            HashMapEntry entry = new HashMapEntry(map, index);
            this.b();
            return entry;
         }
         case 1 -> {
            this.a();
            int index = this.b;
            if (index >= map.length) throw new NoSuchElementException();
            this.b = index + 1;
            this.c = index;
            Object key = map.keys[index];
            this.b();
            return key;
         }
         default -> {
            this.a();
            int index = this.b;
            if (index >= map.length) throw new NoSuchElementException();
            this.b = index + 1;
            this.c = index;
            Object[] values = map.values;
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
         OrderedMap map = this.a;
         map.checkIsMutable();
         // d is resynced after the removal so this iterator's own removal does not trigger
         // ConcurrentModificationException. c is reset so a second remove() without next() reaches
         // throwIllegalState.
         map.removeEntryAt(this.c);
         this.c = -1;
         this.d = map.modCount;
         return;
      }
      ArchiveErrors.throwIllegalState("Call next() before removing element from the iterator.");
   }
}
