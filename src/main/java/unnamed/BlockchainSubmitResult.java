/*
 * Wraps one SubmitOutcome as a value: equality compares outcomes with ==, the hash is the
 * outcome's hash times 31, and toString always prints reference=null.
 */
package unnamed;

public final class BlockchainSubmitResult {

    public final SubmitOutcome outcome;

    public BlockchainSubmitResult(SubmitOutcome outcome) {
        this.outcome = outcome;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof BlockchainSubmitResult) && this.outcome == ((BlockchainSubmitResult) obj).outcome;
        }
        return true;
    }

    public final int hashCode() {
        // Throws NullPointerException for a null outcome, because the constructor does not check
        // it.
        return this.outcome.hashCode() * 31;
    }

    public final String toString() {
        return "BlockchainSubmitResult(outcome=" + this.outcome + ", reference=" + ((Object) null) + ")";
    }
}
