/*
 * A mutable, serializable boolean box whose toString prints only the value.
 */
package unnamed;

import java.io.Serializable;

public final class BoolHolder implements Serializable {
    public boolean value;

    public final String toString() {
        return String.valueOf(this.value);
    }
}
