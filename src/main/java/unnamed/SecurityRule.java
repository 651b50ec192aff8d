/*
 * Describes one detection rule as an immutable value. It holds an id, a ThreatIndicator type, a
 * pattern, a risk delta, a severity, explanation and recommendation text, and whether the rule is
 * on by default. Equality, hashing and text output cover all eight fields.
 */
package unnamed;

public final class SecurityRule {
    public final String id;
    public final ThreatIndicator type;
    public final String pattern;
    public final int riskDelta;
    public final RiskLevel2 severity;
    public final String explanation;
    public final String recommendation;
    public final boolean enabledByDefault;

    public SecurityRule(String id, ThreatIndicator type, String pattern, int riskDelta, RiskLevel2 severity, String explanation, String recommendation, boolean enabledByDefault) {
        this.id = id;
        this.type = type;
        this.pattern = pattern;
        this.riskDelta = riskDelta;
        this.severity = severity;
        this.explanation = explanation;
        this.recommendation = recommendation;
        this.enabledByDefault = enabledByDefault;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SecurityRule)) {
            return false;
        }
        SecurityRule securityRule = (SecurityRule) obj;
        // Calls equals on this instance's id, pattern, explanation and recommendation, so those
        // fields must not be null. type and severity are compared with ==.
        return this.id.equals(securityRule.id) && this.type == securityRule.type && this.pattern.equals(securityRule.pattern) && this.riskDelta == securityRule.riskDelta && this.severity == securityRule.severity && this.explanation.equals(securityRule.explanation) && this.recommendation.equals(securityRule.recommendation) && this.enabledByDefault == securityRule.enabledByDefault;
    }

    @Override
    public final int hashCode() {
        // Also dereferences id, type and severity directly, so a rule with any of them null fails
        // here. Fields are folded in declaration order with factor 31.
        return Boolean.hashCode(this.enabledByDefault) + MiscUtils.hashCombineString(this.recommendation, MiscUtils.hashCombineString(this.explanation, (this.severity.hashCode() + MiscUtils.hashCombineInt(this.riskDelta, MiscUtils.hashCombineString(this.pattern, (this.type.hashCode() + (this.id.hashCode() * 31)) * 31, 31), 31)) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "SecurityRule(id=" + this.id + ", type=" + this.type + ", pattern=" + this.pattern + ", riskDelta="
                + this.riskDelta + ", severity=" + this.severity + ", explanation=" + this.explanation
                + ", recommendation=" + this.recommendation + ", enabledByDefault=" + this.enabledByDefault + ")";
    }
}
