/*
 * Adapts an UnwrappableIterator, whose methods throw IOException, to java.util.Iterator. Each
 * IOException is wrapped in UncheckedIOException, so the iterator works in for-each loops and
 * other code that takes a plain Iterator.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;

public final class UncheckedIterator implements Iterator {

    public final UnwrappableIterator source;

    public UncheckedIterator(UnwrappableIterator unwrappableIterator) {
        this.source = unwrappableIterator;
    }

    @Override
    public final boolean hasNext() {
        try {
            return this.source.hasNext();
        } catch (IOException e) {
            // The original IOException stays reachable through getCause.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public final Object next() {
        try {
            return this.source.next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public final void remove() {
        try {
            // Removal is delegated as well, so whether it is supported depends on the source
            // iterator.
            this.source.remove();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
