package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator base: computeNext either sets nextValue with state 1 or sets state 2 at the end.
 * state 0 means not computed yet, 3 that computeNext is running or has thrown.
 */
public abstract class Colors implements Iterator {
    public int state;
    public Object nextValue;

    public abstract void computeNext();

    @Override
    public final boolean hasNext() {
        switch (this.state) {
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                throw new IllegalArgumentException("Failed requirement.");
            default:
                this.state = 3;
                computeNext();
                return this.state == 1;
        }
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 0;
        return this.nextValue;
    }
}
