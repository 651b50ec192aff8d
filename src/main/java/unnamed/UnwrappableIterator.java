/*
 * Iterator-like contract whose stepping methods may throw IOException, with unwrap() returning a
 * plain Iterator.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public interface UnwrappableIterator {
    Iterator unwrap();

    void forEachRemaining(ValueCallback consumer) throws IOException;

    boolean hasNext() throws IOException;

    Object next() throws IOException;

    void remove() throws IOException;
}
