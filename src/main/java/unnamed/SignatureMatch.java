package unnamed;

/**
 * A single signature hit. All five fields take part in equality, and the string fields are
 * dereferenced, so they must be non-null.
 */
public final class SignatureMatch {

    public final int riskDelta;

    public final String name;

    public final String signatureId;

    public final String type;

    public final String explanation;

    /**
     * Parameter order (id, type, name, delta, explanation) differs from the field declaration
     * order. Keep callers aligned with it.
     */
    public SignatureMatch(String str, String str2, String str3, int i, String str4) {
        this.signatureId = str;
        this.type = str2;
        this.name = str3;
        this.riskDelta = i;
        this.explanation = str4;
    }

    public final String toString() {
        String str = this.signatureId;
        String str2 = this.type;
        String str3 = this.name;
        int i = this.riskDelta;
        String str4 = this.explanation;
        StringBuilder m = MiscUtils.concatFiveStrings("SignatureMatch(signatureId=", str, ", type=", str2, ", name=");
        m.append(str3);
        m.append(", riskDelta=");
        m.append(i);
        m.append(", explanation=");
        return MiscUtils.appendTwoStrings(m, str4, ")");
    }

    public final int hashCode() {
        // Combined with factor 31 in constructor order; explanation is added last.
        return this.explanation.hashCode() + MiscUtils.hashCombineInt(this.riskDelta, MiscUtils.hashCombineString(this.name, MiscUtils.hashCombineString(this.type, this.signatureId.hashCode() * 31, 31), 31), 31);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SignatureMatch) {
                SignatureMatch other = (SignatureMatch) obj;
                if (this.signatureId.equals(other.signatureId) && this.type.equals(other.type) && this.name.equals(other.name) && this.riskDelta == other.riskDelta && this.explanation.equals(other.explanation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
