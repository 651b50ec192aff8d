package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields the lines of the BufferedReader held by an IterableWrapper, without line breaks, until
 * the reader is exhausted. The reader is not closed here.
 */
public final class WrappedIterator implements Iterator {
    public final BufferedReader reader;
    public String nextValue;
    public boolean done;

    public WrappedIterator(IterableWrapper wrapper) {
        this.reader = (BufferedReader) wrapper.source;
    }

    @Override
    public final boolean hasNext() {
        if (this.nextValue == null && !this.done) {
            try {
                this.nextValue = this.reader.readLine();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
            if (this.nextValue == null) {
                this.done = true;
            }
        }
        return this.nextValue != null;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String line = this.nextValue;
        this.nextValue = null;
        return line;
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
