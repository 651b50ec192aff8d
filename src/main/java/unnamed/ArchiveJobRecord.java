package unnamed;

import java.util.List;

/**
 * Immutable snapshot of one job. Equality covers all ten fields, including both timestamps, so two
 * snapshots of the same job differ once updatedAt changes.
 */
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
     * Parameter order is id, type, dedupKey, state, finalVerified, tempPaths, resultMessage,
     * detailLines, createdAt, updatedAt. Callers must match it.
     */
    public ArchiveJobRecord(String str, ArchiveOperation kind, String str2, TaskState taskState, boolean z, List list, String str3, List list2, long j, long j2) {
        this.id = str;
        this.type = kind;
        this.dedupKey = str2;
        this.state = taskState;
        this.finalVerified = z;
        // Both lists are stored as given. Mutating them later changes this record's hash and
        // equality.
        this.tempPaths = list;
        this.resultMessage = str3;
        this.detailLines = list2;
        this.createdAt = j;
        this.updatedAt = j2;
    }

    public final String toString() {
        String str = this.id;
        ArchiveOperation kind = this.type;
        String str2 = this.dedupKey;
        TaskState taskState = this.state;
        boolean z = this.finalVerified;
        List list = this.tempPaths;
        String str3 = this.resultMessage;
        List list2 = this.detailLines;
        long j = this.createdAt;
        long j2 = this.updatedAt;
        StringBuilder sb = new StringBuilder("ArchiveJobRecord(id=");
        sb.append(str);
        sb.append(", type=");
        sb.append(kind);
        sb.append(", dedupKey=");
        sb.append(str2);
        sb.append(", state=");
        sb.append(taskState);
        sb.append(", finalVerified=");
        sb.append(z);
        sb.append(", tempPaths=");
        sb.append(list);
        sb.append(", resultMessage=");
        sb.append(str3);
        sb.append(", detailLines=");
        sb.append(list2);
        sb.append(", createdAt=");
        sb.append(j);
        sb.append(", updatedAt=");
        sb.append(j2);
        sb.append(")");
        return sb.toString();
    }

    public final int hashCode() {
        // Combined with factor 31 in constructor order. id, type, dedupKey, state and
        // resultMessage are dereferenced here, so they must be non-null.
        return Long.hashCode(this.updatedAt) + MiscUtils.hashCombineLong(this.createdAt, MiscUtils.hashCombineList(MiscUtils.hashCombineString(this.resultMessage, MiscUtils.hashCombineList(MiscUtils.hashCombineBoolean((this.state.hashCode() + MiscUtils.hashCombineString(this.dedupKey, (this.type.hashCode() + (this.id.hashCode() * 31)) * 31, 31)) * 31, this.finalVerified, 31), this.tempPaths, 31), 31), this.detailLines, 31), 31);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ArchiveJobRecord) {
                ArchiveJobRecord manifestEntry = (ArchiveJobRecord) obj;
                if (Utils.equalsNullSafe(this.id, manifestEntry.id) && this.type == manifestEntry.type && this.dedupKey.equals(manifestEntry.dedupKey) && this.state == manifestEntry.state && this.finalVerified == manifestEntry.finalVerified && Utils.equalsNullSafe(this.tempPaths, manifestEntry.tempPaths) && this.resultMessage.equals(manifestEntry.resultMessage) && Utils.equalsNullSafe(this.detailLines, manifestEntry.detailLines) && this.createdAt == manifestEntry.createdAt && this.updatedAt == manifestEntry.updatedAt) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
