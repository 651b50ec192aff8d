package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most size bytes of the wrapped stream (size -1: no bound), then reports end of stream.
 * close() closes the wrapped stream only when closeAfterUse is set.
 */
public final class SizedStream extends FilterInputStream {
    public final long size;
    public final boolean closeAfterUse;
    public long position;

    public SizedStream(InputStream in, long size, boolean closeAfterUse) {
        super(in);
        this.size = size;
        this.closeAfterUse = closeAfterUse;
    }

    // Bytes still allowed; Long.MAX_VALUE when unbounded.
    private long remaining() {
        return size < 0 ? Long.MAX_VALUE : size - position;
    }

    @Override
    public int read() throws IOException {
        if (remaining() <= 0) {
            return -1;
        }
        int b = in.read();
        if (b >= 0) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        long remaining = remaining();
        if (remaining <= 0) {
            return length == 0 ? 0 : -1;
        }
        int n = in.read(buffer, offset, (int) Math.min(length, remaining));
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = in.skip(Math.min(n, remaining()));
        position += skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return (int) Math.min(in.available(), remaining());
    }

    // Marking would let reset move back past bytes already counted.
    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void close() throws IOException {
        if (closeAfterUse) {
            in.close();
        }
    }
}
