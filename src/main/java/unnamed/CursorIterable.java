/*
 * Wraps a DualIterable so that each for-each loop gets a fresh MatchIterator over the same source.
 */
package unnamed;

import java.util.Iterator;

public final class CursorIterable implements Iterable {

    public final DualIterable source;

    public CursorIterable(DualIterable source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new MatchIterator(this.source);
    }
}
