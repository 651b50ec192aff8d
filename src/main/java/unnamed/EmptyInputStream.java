/*
 * An input stream that is always at end of input: both read methods return -1, even for a
 * zero-length read, and EMPTY is one shared instance.
 */
package unnamed;

import java.io.InputStream;

public final class EmptyInputStream extends InputStream {
    public static final EmptyInputStream EMPTY = new EmptyInputStream();

    @Override
    public final int read() {
        return -1;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        return -1;
    }
}
