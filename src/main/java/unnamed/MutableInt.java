/*
 * A boxed, mutable int that several callbacks can share and update in place.
 */
package unnamed;

import java.io.Serializable;

public final class MutableInt implements Serializable {

    public int value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
