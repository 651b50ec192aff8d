/*
 * Stores one rule hit as a value object whose equality and hash cover all six fields. The
 * constructor rejects null references up front, so equals and hashCode can call methods on the
 * fields without null checks.
 */
package unnamed;

/**
 * One security rule that an entry or archive triggered: the rule, its indicator, how much it adds
 * to the risk score, its severity, and text explaining it and what to do.
 */
public final class Finding {
    public final String ruleId;
    public final ThreatIndicator indicator;
    public final int riskDelta;
    public final RiskLevel2 severity;
    public final String explanation;
    public final String recommendation;

    public Finding(String ruleId, ThreatIndicator indicator, int riskDelta, RiskLevel2 severity, String explanation, String recommendation) {
        // getClass() on a null argument throws NullPointerException, so a Finding is never built
        // with a null reference field. riskDelta is a primitive and is not range-checked.
        ruleId.getClass();
        indicator.getClass();
        severity.getClass();
        explanation.getClass();
        recommendation.getClass();
        this.ruleId = ruleId;
        this.indicator = indicator;
        this.riskDelta = riskDelta;
        this.severity = severity;
        this.explanation = explanation;
        this.recommendation = recommendation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // indicator and severity are compared by reference, while the strings are compared by
        // content.
        return obj instanceof Finding other && this.ruleId.equals(other.ruleId) && this.indicator == other.indicator && this.riskDelta == other.riskDelta && this.severity == other.severity && this.explanation.equals(other.explanation) && this.recommendation.equals(other.recommendation);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, and riskDelta is added as its
        // raw int. Overflow wraps silently, which is harmless for a hash.
        int hash = ((this.ruleId.hashCode() * 31 + this.indicator.hashCode()) * 31 + this.riskDelta) * 31 + this.severity.hashCode();
        return (hash * 31 + this.explanation.hashCode()) * 31 + this.recommendation.hashCode();
    }

    @Override
    public final String toString() {
        return "Finding(ruleId=" + this.ruleId + ", indicator=" + this.indicator + ", riskDelta=" + this.riskDelta + ", severity=" + this.severity + ", explanation=" + this.explanation + ", recommendation=" + this.recommendation + ")";
    }
}
