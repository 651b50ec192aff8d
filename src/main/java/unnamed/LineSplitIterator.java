/*
 * Splits a character sequence into lines, where CRLF, a lone LF or a lone CR each counts as one
 * line break. hasNext scans ahead and stores where the line ends and how long its break is; next
 * returns that line and moves the cursor past the break. An empty input yields one empty string,
 * and a trailing break yields a final empty line: a followed by LF gives a and then an empty
 * string.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineSplitIterator implements Iterator {
    public final CharSequence text;
    public int cursor = 0;
    public int lineEnd;
    // Length of the line break after the current line, or -1 once the last line was found.
    public int nextStart = 0;
    /**
     * 0 means no line is stored yet, 1 means a line is ready, and 2 means iteration has ended.
     */
    public int state = 0;

    public LineSplitIterator(CharSequence charSequence) {
        this.text = charSequence;
    }

    @Override
    public final boolean hasNext() {
        int i = this.state;
        if (i != 0) {
            return i == 1;
        }
        // Starts at 2 for CRLF and drops to 1 for any other break. Reaching the end of the text
        // sets -1, and the line then runs to the end.
        int breakLength = 2;
        if (this.nextStart < 0) {
            this.state = 2;
            return false;
        }
        CharSequence charSequence = this.text;
        int end = charSequence.length();
        int index = this.cursor;
        int length = charSequence.length();
        while (true) {
            if (index >= length) {
                breakLength = -1;
                break;
            }
            char charAt = charSequence.charAt(index);
            if (charAt != '\n' && charAt != '\r') {
                index++;
                continue;
            }
            int after;
            if (charAt != '\r' || (after = index + 1) >= charSequence.length() || charSequence.charAt(after) != '\n') {
                breakLength = 1;
            }
            end = index;
            break;
        }
        this.state = 1;
        this.nextStart = breakLength;
        this.lineEnd = end;
        return true;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = 0;
            int i = this.lineEnd;
            int i2 = this.cursor;
            this.cursor = this.nextStart + i;
            return this.text.subSequence(i2, i).toString();
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
