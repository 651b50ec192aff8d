/*
 * Iterable that stores a file, a traversal order and a finder, and builds a new
 * ArchiveEntryIterator from itself on every iterator() call.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

public final class ArchiveIterable implements ItemSequence {
    public final File file;
    public final TraversalOrder session;
    public final Finder finder;

    public ArchiveIterable(File file, TraversalOrder traversalOrder, TaggedDelegate finder) {
        this.file = file;
        this.session = traversalOrder;
        this.finder = finder;
    }

    @Override
    public final Iterator iterator() {
        return  new ArchiveEntryIterator(this);
    }
}
