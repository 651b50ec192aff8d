/*
 * Value that bundles an opened output stream and a display location with three ResultSupplier
 * callbacks (finalizeWrite, abortWrite, openForVerify) for the holder to call later. Equality,
 * hashing and toString cover all five fields in declaration order.
 */
package unnamed;

import java.io.OutputStream;

public final class ArchiveOpenedOutput {
   public final OutputStream outputStream;
   public final String displayLocation;
   public final ResultSupplier finalizeWrite;
   public final ResultSupplier abortWrite;
   public final ResultSupplier openForVerify;

   public ArchiveOpenedOutput(OutputStream outputStream, String displayLocation, ResultSupplier finalizeWrite, ResultSupplier abortWrite, ResultSupplier openForVerify) {
      this.outputStream = outputStream;
      this.displayLocation = displayLocation;
      this.finalizeWrite = finalizeWrite;
      this.abortWrite = abortWrite;
      this.openForVerify = openForVerify;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity check first, so an object always equals itself without any field comparisons.
      if (this == other) {
         return true;
      } else if (!(other instanceof ArchiveOpenedOutput)) {
         return false;
      } else {
         ArchiveOpenedOutput that = (ArchiveOpenedOutput)other;
         // Each field is compared with its own equals and no null check, so every field must be
         // non-null; the chain stops at the first mismatch.
         if (!this.outputStream.equals(that.outputStream)) {
            return false;
         } else if (!this.displayLocation.equals(that.displayLocation)) {
            return false;
         } else if (!this.finalizeWrite.equals(that.finalizeWrite)) {
            return false;
         } else if (!this.abortWrite.equals(that.abortWrite)) {
            return false;
         } else {
            return this.openForVerify.equals(that.openForVerify);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Standard 31-multiplier fold in the same field order as equals, so equal objects hash
      // alike: h = (((s*31 + d)*31 + f)*31 + a)*31 + v, with int overflow wrapping silently.
      int result = this.outputStream.hashCode() * 31 + this.displayLocation.hashCode();
      return ((result * 31 + this.finalizeWrite.hashCode()) * 31 + this.abortWrite.hashCode()) * 31 + this.openForVerify.hashCode();
   }

   @Override
   public final String toString() {
      // Each field goes through string concatenation, which prints the callbacks with their own
      // toString.
      return "ArchiveOpenedOutput(outputStream=" + this.outputStream + ", displayLocation=" + this.displayLocation + ", finalizeWrite=" + this.finalizeWrite + ", abortWrite=" + this.abortWrite + ", openForVerify=" + this.openForVerify + ")";
   }
}
