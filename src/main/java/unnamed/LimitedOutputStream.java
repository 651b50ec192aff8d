/*
 * Output stream that forwards every call to the stream returned by sink.transform(this), looked up
 * again on each call, while counting the bytes written in globalPosition. Before each write it
 * checks whether that write would push the total past bufferSize, fixed at Integer.MAX_VALUE. If
 * so, it tells the listener once, before those bytes are written.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class LimitedOutputStream extends OutputStream {
    public final int bufferSize;
    public long globalPosition;
    public boolean isExceedingZipLimit;
    public final ValueCallback listener;
    public final Transformer sink;

    public LimitedOutputStream(OversizeReadRejector oversizeReadRejector, TaggedDelegate taggedDelegate) {
        this.bufferSize = Integer.MAX_VALUE;
        this.listener = oversizeReadRejector;
        this.sink = taggedDelegate;
    }

    public final void checkLimit(int count) {
        // The sum is taken as a long, so it cannot overflow. At 2147483640 written, a 10-byte
        // write gives 2147483650 > 2147483647, which sets the flag and calls the listener; later
        // writes skip the check.
        if (!this.isExceedingZipLimit && this.globalPosition + count > this.bufferSize) {
            this.isExceedingZipLimit = true;
            this.listener.accept(this);
        }
    }

    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        try {
            try {
                // Flush failures are swallowed so that the underlying stream is still closed.
                flush();
            } catch (IOException e) {
            }
            ((OutputStream) this.sink.transform(this)).close();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // java.io.OutputStream, java.io.Flushable
    public final void flush() throws IOException {
        ((OutputStream) this.sink.transform(this)).flush();
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bytes) throws IOException {
        checkLimit(bytes.length);
        ((OutputStream) this.sink.transform(this)).write(bytes);
        // Counted only after the underlying write returns, so a failed write leaves the position
        // unchanged.
        this.globalPosition += bytes.length;
    }

    @Override // java.io.OutputStream
    public final void write(byte[] bytes, int offset, int length) throws IOException {
        checkLimit(length);
        ((OutputStream) this.sink.transform(this)).write(bytes, offset, length);
        this.globalPosition += length;
    }

    @Override // java.io.OutputStream
    public final void write(int b) throws IOException {
        checkLimit(1);
        ((OutputStream) this.sink.transform(this)).write(b);
        this.globalPosition++;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
