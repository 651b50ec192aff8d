/*
 * OutputStream wrapper that keeps a running byte count and has PreviewController.checkPreviewSize
 * check it against total on every write, before the data is passed to the buffered stream.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProgressOutputStream extends OutputStream {
   public long written;
   public final BufferedOutputStream out;
   public final PreviewController owner;
   public final ArchiveEntry listener;
   public final long total;

   public ProgressOutputStream(PreviewController owner, long total, ArchiveEntry listener, BufferedOutputStream out) {
      super();
      this.owner = owner;
      this.total = total;
      this.listener = listener;
      this.out = out;
   }

   @Override
   public final void close() throws IOException {
      this.out.close();
   }

   @Override
   public final void flush() throws IOException {
      this.out.flush();
   }

   /**
    * OutputStream.write(byte[]) routes here, so whole-array writes are counted as well.
    */
   @Override
   public final void write(byte[] buffer, int offset, int length) throws IOException {
      // The count is raised and checked before delegating. If the check throws, the bytes that
      // crossed the limit never reach out, although written already includes them.
      this.written += (long)length;
      PreviewController.checkPreviewSize(this.owner, this.written, this.total, this.listener);
      this.out.write(buffer, offset, length);
   }

   @Override
   public final void write(int value) throws IOException {
      ++this.written;
      PreviewController.checkPreviewSize(this.owner, this.written, this.total, this.listener);
      this.out.write(value);
   }
}
