/*
 * Immutable record of one safety finding: its kind, its severity, whether it blocks, a message,
 * the entry name and normalized path it concerns, and a rule id. Two findings are equal only when
 * all seven fields match. hashCode and toString cover the same fields in the same order.
 */
package unnamed;

public final class PhxSafetyRisk {
    public final String kind;
    public final RiskLevel2 severity;
    public final boolean blocked;
    public final String message;
    public final String entryName;
    public final String normalizedPath;
    public final String ruleId;

    public PhxSafetyRisk(String kind, RiskLevel2 severity, boolean blocked, String message, String entryName, String normalizedPath, String ruleId) {
        this.kind = kind;
        this.severity = severity;
        this.blocked = blocked;
        this.message = message;
        this.entryName = entryName;
        this.normalizedPath = normalizedPath;
        this.ruleId = ruleId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof PhxSafetyRisk)) {
            return false;
        }
        PhxSafetyRisk phxSafetyRisk = (PhxSafetyRisk)object;
        if (!Utils.equalsNullSafe(this.kind, phxSafetyRisk.kind)) {
            return false;
        }
        // severity is compared by reference with !=, while the string fields use null-safe
        // equality.
        if (this.severity != phxSafetyRisk.severity) {
            return false;
        }
        if (this.blocked != phxSafetyRisk.blocked) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.message, phxSafetyRisk.message)) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.entryName, phxSafetyRisk.entryName)) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.normalizedPath, phxSafetyRisk.normalizedPath)) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.ruleId, phxSafetyRisk.ruleId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // kind and severity are hashed without null checks, so they must be set. entryName,
        // normalizedPath and ruleId count as 0 when null, and message goes through
        // MiscUtils.hashCombineString. Each step multiplies the running value by 31 before the
        // next field is added.
        int n = this.kind.hashCode() * 31;
        int withBlocked = MiscUtils.hashCombineBoolean((this.severity.hashCode() + n) * 31, this.blocked, 31);
        int withMessage = MiscUtils.hashCombineString(this.message, withBlocked, 31);
        String entryName = this.entryName;
        int n2 = (withMessage + (entryName == null ? 0 : entryName.hashCode())) * 31;
        String normalizedPath = this.normalizedPath;
        int n3 = (n2 + (normalizedPath == null ? 0 : normalizedPath.hashCode())) * 31;
        String ruleId = this.ruleId;
        return n3 + (ruleId != null ? ruleId.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The builder holds everything up to "ruleId=", and appendTwoStrings adds the rule id and
        // the closing parenthesis.
        return MiscUtils.appendTwoStrings(new StringBuilder("PhxSafetyRisk(kind=").append(this.kind).append(", severity=")
                .append(this.severity).append(", blocked=").append(this.blocked).append(", message=")
                .append(this.message).append(", entryName=").append(this.entryName).append(", normalizedPath=")
                .append(this.normalizedPath).append(", ruleId="), this.ruleId, ")");
    }
}
