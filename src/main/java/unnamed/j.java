/*
 * Serves a byte array held as the location's origin. readBytes returns that same array,
 * openInputStream wraps it in a fresh stream, and openReader decodes that stream with the given
 * charset.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.OpenOption;

public final class j extends LocationBase {
    @Override
    public final byte[] readBytes() {
        // Assumes this.origin holds a byte array; any other type fails with ClassCastException.
        return (byte[]) this.origin;
    }

    @Override
    public final InputStream openInputStream(OpenOption... options) {
        // The open options are ignored, and each call starts a new stream at the first byte.
        return new ByteArrayInputStream((byte[]) this.origin);
    }

    @Override
    public final Reader openReader(Charset charset) {
        // Each call opens its own stream, so readers never share a read position.
        return new InputStreamReader(this.openInputStream(), charset);
    }

    public j(Object origin) {
        super(origin);
    }
}
