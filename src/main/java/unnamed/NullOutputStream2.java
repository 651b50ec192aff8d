package unnamed;

import java.io.OutputStream;

/**
 * All bytes written are discarded.
 */
public final class NullOutputStream2 extends OutputStream {

    @Override
    public final void write(int b) {
        // do nothing for null output stream
    }
}
