/*
 * Discards all written data and only counts bytes; the array write adds length without reading the
 * array.
 */
package unnamed;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public long byteCount;

    @Override
    public final void write(byte[] b, int offset, int length) {
        b.getClass();
        byteCount += length;
    }

    @Override
    public final void write(int b) {
        byteCount++;
    }
}
