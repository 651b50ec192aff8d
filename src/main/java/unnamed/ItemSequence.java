package unnamed;

import java.util.Iterator;

/**
 * Lazily evaluated sequence of elements; each iterator() call starts over unless the
 * implementation says otherwise.
 */
public interface ItemSequence {
    Iterator iterator();
}
