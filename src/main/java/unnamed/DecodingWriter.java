/*
 * Keeps a CharsetDecoder matched to the superclass's charset and hands out a WriterOutputStream
 * built from getWriter, that decoder and getBufferSize. Each charset setter, by name or by
 * Charset, lets the superclass store the charset first and then makes a new decoder from
 * getCharset.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public final class DecodingWriter extends BufferSource {
    public CharsetDecoder decoder;

    public final void applyCharset(Charset charset) {
        super.setCharset(charset);
        this.decoder = getCharset().newDecoder();
    }

    @Override
    public final Object get() {
        return new WriterOutputStream(getWriter(), decoder, getBufferSize());
    }

    @Override
    public final BufferSource setCharset(String name) {
        super.setCharset(name);
        this.decoder = getCharset().newDecoder();
        return this;
    }

    @Override
    public final BufferSource setCharset(Charset charset) {
        applyCharset(charset);
        return this;
    }
}
