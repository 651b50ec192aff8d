package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.OpenOption;

public final class j extends s {
    @Override
    public final byte[] a() {
        // Assumes this.a holds a byte array; any other type fails with ClassCastException.
        return (byte[]) this.a;
    }

    @Override
    public final InputStream c(OpenOption... options) {
        // Each call gets a fresh stream at position 0 over the same array; the options are
        // ignored.
        return new ByteArrayInputStream((byte[]) this.a);
    }

    @Override
    public final Reader e(Charset charset) {
        return new InputStreamReader(this.c(), charset);
    }

    public j(Object origin) {
        super(origin);
    }
}
