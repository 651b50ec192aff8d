/*
 * An OutputStream that discards every byte written and keeps no state, so one shared INSTANCE
 * serves all callers.
 */
package unnamed;

import java.io.OutputStream;

public final class NullOutputStream3 extends OutputStream {
    public static final NullOutputStream3 INSTANCE = new NullOutputStream3();

    @Override
    public void write(int b) {
    }

    @Override
    public void write(byte[] b) {
    }

    @Override
    public void write(byte[] b, int off, int len) {
    }
}
