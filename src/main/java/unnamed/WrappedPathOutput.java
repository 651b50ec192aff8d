/*
 * Exposes the OutputStream held as origin and ignores any open options; openWriter wraps that same
 * stream with the given charset.
 */
package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.OpenOption;

public final class WrappedPathOutput extends LocationBase {
    @Override
    public final OutputStream openOutputStream(OpenOption... options) {
        // Every call returns the same stream object, so closing it once closes it for every
        // caller.
        return (OutputStream) this.origin;
    }

    @Override
    public final Writer openWriter(Charset charset, OpenOption... options) {
        return new OutputStreamWriter((OutputStream) this.origin, charset);
    }

    public WrappedPathOutput(Object obj) {
        super(obj);
    }
}
