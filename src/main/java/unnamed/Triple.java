/*
 * Serializable tuple of three values with value equality and a toString like (a, b, c).
 */
package unnamed;

import java.io.Serializable;

public final class Triple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Triple)) return false;
        Triple that = (Triple) o;
        if (!Utils.equalsNullSafe(this.first, that.first)) return false;
        if (!Utils.equalsNullSafe(this.second, that.second)) return false;
        // first and second may be null, but third is compared and hashed through its own methods,
        // so it must be non-null.
        if (!this.third.equals(that.third)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        Object o = this.first;
        // With first and second null and a third whose hash is 7, the result is ((0 * 31) + 0) *
        // 31 + 7 = 7.
        int result = (o == null ? 0 : o.hashCode()) * 31;
        Object o1 = this.second;
        result = (result + (o1 == null ? 0 : o1.hashCode())) * 31;
        result = result + this.third.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ", " + this.third + ")";
    }
}
