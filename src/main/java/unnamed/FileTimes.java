/*
 * Converts between FileTime, Date and Windows tick counts in 100 ns units, shifting by the fixed
 * offset to the Unix epoch.
 */
package unnamed;

import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.Date;

public abstract class FileTimes {
   public static final int DEFAULT_FLAGS;
   public static final long TICKS_PER_SECOND;
   public static final long TICKS_PER_MILLI;

   public static final boolean fitsInInt(long value) {
      boolean fits;
      if (-2147483648L <= value && value <= 2147483647L) {
         fits = true;
      } else {
         fits = false;
      }

      return fits;
   }

   // Windows ticks are 100 ns units counted from 1601-01-01
   public static final FileTime fromWindowsTicks(long ticks) {
      // addExact throws ArithmeticException on overflow. floorDiv and floorMod keep the nanosecond
      // part non-negative for times before 1970. For example, shifted ticks of -1 give second -1
      // and 9999999 × 100 nanoseconds.
      ticks = Math.addExact(ticks, -116444736000000000L);
      Instant instant = Instant.ofEpochSecond(Math.floorDiv(ticks, TICKS_PER_SECOND), Math.floorMod(ticks, TICKS_PER_SECOND) * 100L);
      return FileTime.from(instant);
   }

   public static final Date toDate(FileTime time) {
      long millis;
      if (time != null) {
         // A null FileTime yields a null Date, not the epoch.
         millis = time.toMillis();
      } else {
         millis = 0L;
      }

      Date date;
      if (time != null) {
         date = new Date(millis);
      } else {
         date = null;
      }

      return date;
   }

   public static final long toWindowsTicks(FileTime time) {
      Instant instant = time.toInstant();
      // Reverses fromWindowsTicks: whole seconds × 10^7, plus nanoseconds truncated to 100 ns
      // units, then the epoch offset is added back. Only that last step is overflow-checked.
      return Math.subtractExact(instant.getEpochSecond() * TICKS_PER_SECOND + (long)(instant.getNano() / 100), -116444736000000000L);
   }

   static {
      DEFAULT_FLAGS = 0;
      FileTime.from(Instant.EPOCH);
      TICKS_PER_SECOND = 10000000L;
      TICKS_PER_MILLI = 10000L;
   }
}
