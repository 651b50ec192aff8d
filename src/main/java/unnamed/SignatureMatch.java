/*
 * Value record for one matched signature: its id, type, name, integer risk delta and explanation.
 * equals and hashCode use all five fields, and toString prints them starting with signatureId.
 */
package unnamed;

public final class SignatureMatch {

    public final int riskDelta;

    public final String name;

    public final String signatureId;

    public final String type;

    public final String explanation;

    /**
     * The constructor takes riskDelta fourth, between name and explanation, which differs from the
     * field declaration order. Positional callers must follow this signature.
     */
    public SignatureMatch(String signatureId, String type, String name, int riskDelta, String explanation) {
        this.signatureId = signatureId;
        this.type = type;
        this.name = name;
        this.riskDelta = riskDelta;
        this.explanation = explanation;
    }

    public final String toString() {
        String signatureId = this.signatureId;
        String type = this.type;
        String name = this.name;
        int riskDelta = this.riskDelta;
        String explanation = this.explanation;
        StringBuilder sb = MiscUtils.concatFiveStrings("SignatureMatch(signatureId=", signatureId, ", type=", type, ", name=");
        sb.append(name);
        sb.append(", riskDelta=");
        sb.append(riskDelta);
        sb.append(", explanation=");
        // Produces, for example, "SignatureMatch(signatureId=a, type=b, name=c, riskDelta=5,
        // explanation=d)".
        return MiscUtils.appendTwoStrings(sb, explanation, ")");
    }

    public final int hashCode() {
        // Combines signatureId, type, name, riskDelta and explanation in that order with
        // multiplier 31. It calls hashCode directly on signatureId and explanation, so those must
        // be non-null.
        return this.explanation.hashCode() + MiscUtils.hashCombineInt(this.riskDelta, MiscUtils.hashCombineString(this.name, MiscUtils.hashCombineString(this.type, this.signatureId.hashCode() * 31, 31), 31), 31);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SignatureMatch) {
                SignatureMatch other = (SignatureMatch) obj;
                // The string fields call equals on this instance's values, so they must be
                // non-null here. riskDelta is compared by value.
                if (this.signatureId.equals(other.signatureId) && this.type.equals(other.type) && this.name.equals(other.name) && this.riskDelta == other.riskDelta && this.explanation.equals(other.explanation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
