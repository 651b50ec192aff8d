/*
 * Immutable Task value carrying one details string, with equality, hash and text form all based on
 * that string alone.
 */
package unnamed;

public final class CompleteEvent implements Task {
    public final String details;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompleteEvent)) {
            return false;
        }

        CompleteEvent other = (CompleteEvent) obj;
        // Compared null-safely, so two events whose details are both null still count as equal.
        if (!Utils.equalsNullSafe(this.details, other.details)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.details.hashCode();
    }

    @Override
    public final String toString() {
        String sb13 = "Complete(details=" + this.details + ")";
        return sb13;
    }

    public CompleteEvent(String str) {
        this.details = str;
    }

}
