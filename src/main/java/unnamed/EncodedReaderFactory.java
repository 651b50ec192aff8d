/*
 * Turns the reader held by BufferSource into a byte stream by wrapping it in a ReaderInputStream
 * with the encoder and buffer size. Every setCharset call goes through applyCharset, which stores
 * the charset and rebuilds the shared encoder that get() then uses.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public final class EncodedReaderFactory extends BufferSource {
    public CharsetEncoder encoder;

    // Stores the charset and rebuilds the encoder, replacing malformed or unmappable input.
    public final void applyCharset(Charset charset) {
        super.setCharset(charset);
        Charset current = getCharset();
        // With no charset stored, the platform default charset is used.
        CharsetEncoder newEncoder = (current == null ? Charset.defaultCharset() : current).newEncoder();
        CodingErrorAction codingErrorAction = CodingErrorAction.REPLACE;
        this.encoder = newEncoder.onMalformedInput(codingErrorAction).onUnmappableCharacter(codingErrorAction);
    }

    @Override // unnamed.BufferSource
    public final Object get() {
        return new ReaderInputStream(getReader(), this.encoder, getBufferSize());
    }

    @Override // unnamed.BufferSource
    public final BufferSource setCharset(Charset charset) {
        applyCharset(charset);
        return this;
    }
}
