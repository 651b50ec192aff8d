/*
 * Immutable holder for one signature-database row, compared by value: equals requires all seven
 * fields to match, and hashCode folds the same seven in declaration order, so two rows that differ
 * only in explanation or sample are distinct.
 */
package unnamed;

/**
 * One row of the signature database. Only rows of type "sha256" are matched, with value as the
 * hex digest. sample marks a harmless test sample rather than real malware.
 */
public final class SecuritySignature {
    public final String signatureId;
    public final String type;
    public final String value;
    public final String name;
    public final int riskDelta;
    public final String explanation;
    public final boolean sample;

    /**
     * Nothing is checked here, but hashCode and equals call methods on the five string fields, so
     * a null one makes them throw NullPointerException.
     */
    public SecuritySignature(String signatureId, String type, String value, String name, int riskDelta, String explanation, boolean sample) {
        this.signatureId = signatureId;
        this.type = type;
        this.value = value;
        this.name = name;
        this.riskDelta = riskDelta;
        this.explanation = explanation;
        this.sample = sample;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SecuritySignature)) {
            return false;
        }
        SecuritySignature other = (SecuritySignature) obj;
        return this.signatureId.equals(other.signatureId) && this.type.equals(other.type) && this.value.equals(other.value) && this.name.equals(other.name) && this.riskDelta == other.riskDelta && this.explanation.equals(other.explanation) && this.sample == other.sample;
    }

    @Override
    public final int hashCode() {
        int result = this.signatureId.hashCode();
        result = result * 31 + this.type.hashCode();
        result = result * 31 + this.value.hashCode();
        result = result * 31 + this.name.hashCode();
        // riskDelta is added as its plain int value; the running product may overflow, which only
        // wraps the hash.
        result = result * 31 + this.riskDelta;
        result = result * 31 + this.explanation.hashCode();
        // Boolean.hashCode adds 1231 for a sample and 1237 otherwise, so flipping sample alone
        // changes the hash by 6.
        return result * 31 + Boolean.hashCode(this.sample);
    }

    @Override
    public final String toString() {
        return "SecuritySignature(signatureId=" + this.signatureId + ", type=" + this.type + ", value=" + this.value + ", name=" + this.name
                + ", riskDelta=" + this.riskDelta + ", explanation=" + this.explanation + ", sample=" + this.sample + ")";
    }
}
