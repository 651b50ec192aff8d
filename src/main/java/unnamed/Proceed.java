/*
 * Wraps one name. equals compares names through Utils.equalsNullSafe, while hashCode calls
 * name.hashCode() and so throws NullPointerException when name is null.
 */
package unnamed;

public final class Proceed extends ArchiveUtils {
    public final String name;

    public Proceed(final String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof Proceed && Utils.equalsNullSafe(this.name, ((Proceed)o).name));
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return MiscUtils.concatThreeStrings("Proceed(name=", this.name, ")");
    }
}
