package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * LocationBase under the names ReaderSource overrides: toBytes is readBytes and toCharSequence is
 * readText, so an override of either name serves both.
 */
public abstract class AbstractSource extends LocationBase {
    public AbstractSource(Object origin) {
        super(origin);
    }

    public byte[] toBytes() {
        return super.readBytes();
    }

    public CharSequence toCharSequence(Charset charset) throws IOException {
        return super.readText(charset);
    }

    @Override
    public final byte[] readBytes() {
        return toBytes();
    }

    @Override
    public final CharSequence readText(Charset charset) throws IOException {
        return toCharSequence(charset);
    }
}
