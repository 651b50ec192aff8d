package unnamed;

import java.io.StringReader;

/**
 * Reader over the characters of a CharSequence, taken as they are when the reader is made.
 */
public final class CharSequenceTextReader extends StringReader {
    public CharSequenceTextReader(CharSequence text) {
        super(text.toString());
    }
}
