/*
 * Builder that wraps BufferSource's stream in a SizedStream with a declared size and a
 * close-after-use flag.
 */
package unnamed;

public final class SizedStreamSource extends BufferSource {
   public long size;
   public boolean closeAfterUse;

   @Override
   public SizedStream get() {
      return new SizedStream(this.getInputStream(), this.size, this.closeAfterUse);
   }

   public final SizedStreamSource withSize(long size) {
      // Clamps any negative size to -1; for example, -5 becomes -1.
      this.size = Math.max(-1L, size);
      return (SizedStreamSource)this.asThis();
   }

   public final SizedStreamSource withoutClose() {
      this.closeAfterUse = false;
      return (SizedStreamSource)this.asThis();
   }
}
