/*
 * Splits a character sequence lazily: each advance asks the finder in the DualIterable options for
 * the next match from searchFrom and emits the range before it. State -1 means no range is
 * computed yet, 1 means one is ready and 0 means exhausted. hasNext and next compute on demand,
 * and next resets the state to -1.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Yields the ranges of the input that lie between delimiter matches reported by the finder.
public final class MatchIterator implements Iterator {
    public IntRange current;
    public final DualIterable input;
    public int state;

    /**
     * Start of the next range to emit, one past the end of the last match.
     */
    public int nextStart;

    /**
     * Index where the next find begins; set to -1 once the final range is emitted, which ends
     * iteration on the following advance.
     */
    public int searchFrom;

    public MatchIterator(DualIterable charSequence) {
        this.input = charSequence;
        this.state = -1;
        int length=ArchiveUtils2.clampInt(0, ((CharSequence) charSequence.source).length());
        this.searchFrom=length;
        this.nextStart=length;
    }

    public final void advance() {
        DualIterable dualIterable = this.input;
        CharSequence charSequence = (CharSequence) dualIterable.source;
        int pos = 0;
        if (this.searchFrom < 0) {
            this.state = 0;
            this.current = null;
            return;
        }
        // Past the end means no more searching: the tail from nextStart to the last character
        // becomes the final range.
        if (this.searchFrom > charSequence.length()) {
            Object empty = IntRange.EMPTY;
            int i = this.nextStart;
            charSequence.getClass();
            this.current = new IntRange(i, charSequence.length() - 1, 1);
            this.searchFrom = -1;
        } else {
            TaggedDelegate taggedDelegate = (TaggedDelegate) dualIterable.options;
            Pair find = (Pair) taggedDelegate.find(charSequence, this.searchFrom);
            // No further match also yields the tail range and stops searching.
            if (find == null) {
                Object empty4 = IntRange.EMPTY;
                int i5 = this.nextStart;
                charSequence.getClass();
                this.current = new IntRange(i5, charSequence.length() - 1, 1);
                this.searchFrom = -1;
            } else {
                // The finder returns a pair of match start and match length.
                int intValue = ((Number) find.first).intValue();
                int intValue2 = ((Number) find.second).intValue();
                int i6 = this.nextStart;
                IntRange empty5 = IntRange.EMPTY;
                // Guards intValue - 1 against overflow; a match at Integer.MIN_VALUE leaves the
                // range empty.
                if (intValue > Integer.MIN_VALUE) {
                    empty5 = new IntRange(i6, intValue - 1, 1);
                }
                this.current = empty5;
                int i7 = intValue + intValue2;
                this.nextStart = i7;
                // An empty match must still move the search forward
                if (intValue2 == 0) {
                    pos = 1;
                }
                // Example: with nextStart 0, a match of length 1 at index 1 emits 0..0, then
                // nextStart and searchFrom both become 2. A zero-length match at 1 also emits
                // 0..0, but then searchFrom becomes 2 while nextStart stays 1.
                this.searchFrom = i7 + pos;
            }
        }
        this.state = 1;
    }

    @Override
    public final boolean hasNext() {
        if (this.state == -1) {
            advance();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            advance();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        IntRange intRange = this.current;
        intRange.getClass();
        // Clearing the range and resetting the state forces the next call to search again.
        this.current = null;
        this.state = -1;
        return intRange;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
