/*
 * Presents a wrapped InputStream as a readable location: bytes, stream and reader all draw on that
 * one stream. Reading through any of them therefore consumes data the others would otherwise see.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.OpenOption;

public final class InputStreamSource extends LocationBase {
    @Override
    public final byte[] readBytes() {
        return IoUtils.toByteArray((InputStream) this.origin);
    }

    @Override
    public final InputStream openInputStream(OpenOption... options) {
        // The options are ignored, and the same stream object is returned on every call.
        return (InputStream) this.origin;
    }

    @Override
    public final Reader openReader(Charset charset) {
        return new InputStreamReader((InputStream) this.origin, charset);
    }

    public InputStreamSource(Object origin) {
        super(origin);
    }
}
