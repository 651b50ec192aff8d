/*
 * Holds one audit event together with its own hash and the hash of the event before it, and
 * compares and hashes all three by value.
 */
package unnamed;

import java.util.Objects;

public final class AuditRecord {
    public final ArchiveAuditEvent event;
    public final String eventHash;
    public final String previousEventHash;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AuditRecord)) return false;

        AuditRecord that = (AuditRecord) other;
        // event and eventHash are dereferenced directly, so equals expects both to be non-null;
        // previousEventHash may be null.
        return event.equals(that.event) &&
                eventHash.equals(that.eventHash) &&
                Objects.equals(previousEventHash, that.previousEventHash);
    }

    @Override
    public final int hashCode() {
        int result = event.hashCode();
        result = 31 * result + eventHash.hashCode();
        // A null previous hash contributes 0, which keeps hashCode consistent with the
        // null-tolerant equals.
        result = 31 * result + (previousEventHash != null ? previousEventHash.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "AuditRecord(event=" + event + ", eventHash=" + eventHash + ", previousEventHash=" + previousEventHash + ")";
    }

    public AuditRecord(ArchiveAuditEvent event, String eventHash, String previousEventHash) {
        this.event = event;
        this.eventHash = eventHash;
        this.previousEventHash = previousEventHash;
    }
}
