package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Feeds every byte read into the CRC and checks it against expected once: when countThreshold
 * bytes have been read, or at the end of the stream if that comes first (or countThreshold is not
 * positive). A mismatch throws IOException.
 */
public final class CrcCheckedInputStream extends CheckedInputStream {
    public final long expected;
    public final long countThreshold;
    public long count;
    public boolean checked;

    public CrcCheckedInputStream(InputStream in, CRC32 crc, long expected, long countThreshold) {
        super(in, crc);
        this.expected = expected;
        this.countThreshold = countThreshold;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        afterRead(b < 0 ? -1 : 1);
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        afterRead(n);
        return n;
    }

    // Checked once: on the read that reaches countThreshold when it is positive, otherwise at the
    // end of the stream.
    private void afterRead(int n) throws IOException {
        if (n > 0) {
            count += n;
        }
        if (!checked && (n < 0 || countThreshold > 0 && count >= countThreshold)) {
            checked = true;
            if (getChecksum().getValue() != expected) {
                throw new IOException("Checksum verification failed.");
            }
        }
    }
}
