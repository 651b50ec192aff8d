/*
 * Writer that collects all output in memory in a StringBuilder, which toString returns as text.
 * close and flush do nothing, so the writer can still be used after close.
 */
package unnamed;

import java.io.Serializable;
import java.io.Writer;

public final class BuilderWriter extends Writer implements Serializable {

    public final StringBuilder builder = new StringBuilder();

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final String toString() {
        return this.builder.toString();
    }

    @Override
    public final void write(char[] cArr, int i, int i2) {
        // Null arrays and null strings are silently skipped by write.
        if (cArr != null) {
            this.builder.append(cArr, i, i2);
        }
    }

    /**
     * Unlike write, the append overloads hand null to StringBuilder, which appends the text
     * "null".
     */
    @Override
    public final Writer append(CharSequence charSequence) {
        this.builder.append(charSequence);
        return this;
    }

    @Override
    public final Writer append(char c) {
        this.builder.append(c);
        return this;
    }

    @Override
    public final void write(String str) {
        if (str != null) {
            this.builder.append(str);
        }
    }

    @Override
    public final Writer append(CharSequence charSequence, int i, int i2) {
        this.builder.append(charSequence, i, i2);
        return this;
    }
}
