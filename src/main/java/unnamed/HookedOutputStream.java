/*
 * Wraps an output stream so that each write reports its byte count to beforeWrite and, on success,
 * to afterWrite. Any IOException from the wrapped stream goes to handleIOException, which rethrows
 * by default. Subclasses must supply beforeWrite and may override the other two hooks. Writes go
 * straight to the wrapped stream's matching method.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class HookedOutputStream extends FilterOutputStream {
    public void afterWrite(int n) {
    }

    @Override
    public void close() throws IOException {
        // Closes the wrapped stream without flushing through this class first, and does nothing
        // when out is null.
        if (this.out != null) {
            try {
                this.out.close();
            } catch (IOException e) {
                this.handleIOException(e);
            }
        }

    }

    @Override
    public void flush() throws IOException {
        try {
            this.out.flush();
        } catch (IOException e) {
            this.handleIOException(e);
        }

    }

    /**
     * An override that returns normally swallows the failure, so the write, flush or close appears
     * to succeed.
     */
    public void handleIOException(IOException ioe) throws IOException {
        throw ioe;
    }

    @Override
    public void write(byte[] baIn) throws IOException {
        try {
            // A null array is counted as zero bytes for the hooks and is still passed on to the
            // wrapped stream.
            int len = baIn == null ? 0 : baIn.length;
            this.beforeWrite(len);
            this.out.write(baIn);
            this.afterWrite(len);
        } catch (IOException e) {
            this.handleIOException(e);
        }

    }

    @Override
    public void write(byte[] baIn, int offset, int length) throws IOException {
        try {
            this.beforeWrite(length);
            this.out.write(baIn, offset, length);
            // afterWrite runs only if the wrapped write returned, so a failed write never reports
            // bytes as written.
            this.afterWrite(length);
        } catch (IOException e) {
            this.handleIOException(e);
        }

    }

    @Override
    public void write(int idx) throws IOException {
        try {
            this.beforeWrite(1);
            this.out.write(idx);
            this.afterWrite(1);
        } catch (IOException e) {
            this.handleIOException(e);
        }

    }

    public abstract void beforeWrite(int n);

    public HookedOutputStream(OutputStream out) {
        super(out);
    }
}
