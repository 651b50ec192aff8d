/*
 * Holds a single constant, DEFAULT_FLAGS, which is set to 0 when the class initializes; being
 * abstract, the class cannot be instantiated directly.
 */
package unnamed;

import java.math.BigInteger;

public abstract class ByteLimits {
   public static final int DEFAULT_FLAGS;

   static {
      DEFAULT_FLAGS = 0;
      // the products are computed and discarded
      BigInteger kib = BigInteger.valueOf(1024L);
      kib.multiply(kib.multiply(kib.multiply(kib.multiply(kib.multiply(kib)))));
      kib.multiply(BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L)));
   }
}
