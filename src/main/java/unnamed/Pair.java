/*
 * Immutable holder of two values with value equality. Two pairs are equal when both components
 * match by null-safe equals. The hash is 31 times the first hash plus the second, with null
 * counting as 0, and the text form is (first, second).
 */
package unnamed;

import java.io.Serializable;

public final class Pair implements Serializable {

    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair other = (Pair) obj;
        if (!Utils.equalsNullSafe(this.first, other.first)) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.second, other.second)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, component hashes 2 and 5 give 67. Swapping the components usually changes
        // the hash, matching equals, which is order-sensitive.
        return (((this.first == null ? 0 : this.first.hashCode()) * 31) + (this.second == null ? 0 : this.second.hashCode()));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('(');
        sb.append(this.first);
        sb.append(", ");
        sb.append(this.second);
        sb.append(')');
        return sb.toString();
    }
}
