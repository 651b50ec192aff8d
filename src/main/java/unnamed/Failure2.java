/*
 * A repair error reason carrying a failure message. It is compared and hashed by that message
 * alone, so two failures with the same text are equal, and it prints as Failed(details=...).
 */
package unnamed;

public final class Failure2 implements RepairErrorReason {
    public final String details;

    public Failure2(String details) {
        this.details = details;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Failure2)) {
            return false;
        }
        Failure2 failure2 = (Failure2)other;
        if (!Utils.equalsNullSafe(this.details, failure2.details)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // details must be non-null here, although equals tolerates null.
        return this.details.hashCode();
    }

    @Override
    public String toString() {
        return MiscUtils.concatThreeStrings("Failed(details=", this.details, ")");
    }
}
