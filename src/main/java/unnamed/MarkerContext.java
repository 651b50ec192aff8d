/*
 * Serializable marker values with two shared instances. EMPTY (id 1) hashes to 0 and prints as
 * EmptyCoroutineContext. DEFAULT and any other id keep Object's identity hashCode and toString,
 * and equality stays identity-based for all ids.
 */
package unnamed;

import java.io.Serializable;

public final class MarkerContext implements Serializable {
    public final int id;

    public MarkerContext(int id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        switch (this.id) {
            case 1:
                return 0;
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch (this.id) {
            case 1:
                return "EmptyCoroutineContext";
            default:
                return super.toString();
        }
    }

    public static final MarkerContext DEFAULT = new MarkerContext(0);
    public static final MarkerContext EMPTY = new MarkerContext(1);
}
