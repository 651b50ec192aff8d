/*
 * Buffer source that keeps a CharsetEncoder matched to the chosen charset. It builds StreamSource
 * instances from the configured character sequence, buffer size and that encoder. The encoder
 * field stays null until setCharset runs.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public final class CharsetEncodingSource extends BufferSource {
    public CharsetEncoder encoder;

    public CharsetEncodingSource() {
    }

    @Override
    public final StreamSource get() {
        try {
            // getCharSequence and getBufferSize may throw IOException, which get() cannot declare,
            // so it is rethrown unchecked.
            return new StreamSource(this.getCharSequence(), this.getBufferSize(), this.encoder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public final BufferSource setCharset(Charset charset) {
        super.setCharset(charset);
        Charset effective = this.getCharset();
        // reading the field makes sure CharsetHelper has been initialized
        int unused = CharsetRegistry.defaultIndex;
        // With no charset set, the platform default charset is used instead.
        if (effective == null) {
            effective = Charset.defaultCharset();
        }

        CharsetEncoder newEncoder = effective.newEncoder();
        CodingErrorAction action = CodingErrorAction.REPLACE;
        // With REPLACE, malformed or unmappable characters are swapped for the replacement instead
        // of raising an error.
        this.encoder = newEncoder.onMalformedInput(action).onUnmappableCharacter(action);
        return this;
    }
}
