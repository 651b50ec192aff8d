/*
 * Value record for one archive job, holding its id, operation type, dedup key, state, verification
 * flag, temporary paths, result message, detail lines and created/updated timestamps. All ten
 * fields are final and set once by the constructor. equals and hashCode cover every field, and
 * toString prints them in the constructor's argument order.
 */
package unnamed;

import java.util.List;

public final class ArchiveJobRecord {
    public final String dedupKey;
    public final List detailLines;
    public final boolean finalVerified;
    public final String id;
    public final String resultMessage;
    public final TaskState state;
    public final ArchiveOperation type;
    public final List tempPaths;
    public final long createdAt;
    public final long updatedAt;

    /**
     * Each argument is stored as given. The two lists are kept by reference, so later changes to
     * those lists show through this record.
     */
    public ArchiveJobRecord(String id, ArchiveOperation type, String dedupKey, TaskState state, boolean finalVerified, List tempPaths, String resultMessage, List detailLines, long createdAt, long updatedAt) {
        this.id = id;
        this.type = type;
        this.dedupKey = dedupKey;
        this.state = state;
        this.finalVerified = finalVerified;
        this.tempPaths = tempPaths;
        this.resultMessage = resultMessage;
        this.detailLines = detailLines;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public final String toString() {
        String id = this.id;
        ArchiveOperation type = this.type;
        String dedupKey = this.dedupKey;
        TaskState state = this.state;
        boolean finalVerified = this.finalVerified;
        List tempPaths = this.tempPaths;
        String resultMessage = this.resultMessage;
        List detailLines = this.detailLines;
        long createdAt = this.createdAt;
        long updatedAt = this.updatedAt;
        StringBuilder sb = new StringBuilder("ArchiveJobRecord(id=");
        sb.append(id);
        sb.append(", type=");
        sb.append(type);
        sb.append(", dedupKey=");
        sb.append(dedupKey);
        sb.append(", state=");
        sb.append(state);
        sb.append(", finalVerified=");
        sb.append(finalVerified);
        sb.append(", tempPaths=");
        sb.append(tempPaths);
        sb.append(", resultMessage=");
        sb.append(resultMessage);
        sb.append(", detailLines=");
        sb.append(detailLines);
        sb.append(", createdAt=");
        sb.append(createdAt);
        sb.append(", updatedAt=");
        sb.append(updatedAt);
        sb.append(")");
        return sb.toString();
    }

    public final int hashCode() {
        // Folds the fields in the order id, type, dedupKey, state, finalVerified, tempPaths,
        // resultMessage, detailLines, createdAt, updatedAt, using multiplier 31. It calls
        // id.hashCode(), type.hashCode() and state.hashCode() directly, so those fields must be
        // non-null when the record is hashed.
        return Long.hashCode(this.updatedAt) + MiscUtils.hashCombineLong(this.createdAt, MiscUtils.hashCombineList(MiscUtils.hashCombineString(this.resultMessage, MiscUtils.hashCombineList(MiscUtils.hashCombineBoolean((this.state.hashCode() + MiscUtils.hashCombineString(this.dedupKey, (this.type.hashCode() + (this.id.hashCode() * 31)) * 31, 31)) * 31, this.finalVerified, 31), this.tempPaths, 31), 31), this.detailLines, 31), 31);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ArchiveJobRecord) {
                ArchiveJobRecord other = (ArchiveJobRecord) obj;
                // id, tempPaths and detailLines are compared null-safely, and type and state are
                // compared by reference with ==. dedupKey and resultMessage call equals on this
                // record's value, so they must be non-null here.
                if (Utils.equalsNullSafe(this.id, other.id) && this.type == other.type && this.dedupKey.equals(other.dedupKey) && this.state == other.state && this.finalVerified == other.finalVerified && Utils.equalsNullSafe(this.tempPaths, other.tempPaths) && this.resultMessage.equals(other.resultMessage) && Utils.equalsNullSafe(this.detailLines, other.detailLines) && this.createdAt == other.createdAt && this.updatedAt == other.updatedAt) {
                    return true;
                }
            }
            return false;
        }
        // The same instance is equal without any field comparison.
        return true;
    }
}
