package unnamed;

import java.io.FilterInputStream;
import java.nio.charset.CharsetEncoder;

/**
 * Bytes of a CharSequence encoded with the given encoder (null: platform default charset),
 * produced bufferSize characters at a time.
 */
public final class StreamSource extends FilterInputStream {
    public StreamSource(CharSequence text, int bufferSize, CharsetEncoder encoder) {
        super(new ReaderInputStream(new CharSequenceTextReader(text), encoder, bufferSize));
    }
}
