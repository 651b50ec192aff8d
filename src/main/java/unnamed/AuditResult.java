package unnamed;

/**
 * What AuditRecorder.record did with one event. record is null when auditing is OFF.
 */
public final class AuditResult {
    public final LocalAnchorState outcome;
    public final AuditRecord record;

    public AuditResult(LocalAnchorState outcome, AuditRecord record) {
        this.outcome = outcome;
        this.record = record;
    }

    @Override
    public final String toString() {
        return "AuditResult(outcome=" + this.outcome + ", record=" + this.record + ")";
    }
}
