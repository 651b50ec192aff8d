/*
 * Enum of six constants with no fields or methods; ordinals follow declaration order.
 */
package unnamed;

public enum ScanVerdict {
   SAFE,
   SUSPICIOUS,
   BLOCKED,
   ENCRYPTED,
   UNSUPPORTED,
   ERROR;

   private ScanVerdict() {
   }
}
