/*
 * Immutable value describing one archive job: operation id, mode, output name, sources, conflict
 * policy, a password flag and fixed limits. The constructor takes the conflict policy from one bit
 * of flags and sets the size, file-count and depth limits and directory preservation to constants.
 * equals, hashCode and toString cover all eleven fields.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public final class ArchiveRequest {
    public final String operationId;
    public final ArchiveVariant mode;
    public final String outputDisplayName;
    public final AbstractList sources;
    public final ConflictPolicy conflictPolicy;
    public final boolean hasPassword;
    public final long maxEntrySize;
    public final long maxTotalSize;
    public final int maxFiles;
    public final int maxDepth;
    public final boolean preserveDirectoryStructure;

    public ArchiveRequest(String operationId, ArchiveVariant mode, String outputDisplayName, AbstractList sources, boolean hasPassword, int flags) {
        // Only bit 16 of flags is read. For example, flags 17 gives 17 & 16 = 16, so AUTO_RENAME,
        // while flags 15 gives 0, so OVERWRITE; every other bit is ignored.
        ConflictPolicy conflictPolicy = (flags & 16) != 0 ? ConflictPolicy.AUTO_RENAME : ConflictPolicy.OVERWRITE;
        // Throws NullPointerException for a null output name before any field is assigned; the
        // other reference arguments are stored without checks.
        outputDisplayName.getClass();
        this.operationId = operationId;
        this.mode = mode;
        this.outputDisplayName = outputDisplayName;
        this.sources = sources;
        this.conflictPolicy = conflictPolicy;
        this.hasPassword = hasPassword;
        // The limits are not taken from the caller. Every request gets an entry limit of
        // 2147483648, a total of 8589934592 (four times the entry limit), 10000 files and depth
        // 24.
        this.maxEntrySize = 2147483648L;
        this.maxTotalSize = 8589934592L;
        this.maxFiles = 10000;
        this.maxDepth = 24;
        this.preserveDirectoryStructure = true;
    }

    public final ConflictPolicy getConflictPolicy() {
        return this.conflictPolicy;
    }

    public final long getMaxEntrySize() {
        return this.maxEntrySize;
    }

    public final long getMaxTotalSize() {
        return this.maxTotalSize;
    }

    public final String getOutputDisplayName() {
        return this.outputDisplayName;
    }

    /**
     * Returns the stored list object itself, typed as List, rather than a copy.
     */
    public final List getSources() {
        return this.sources;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // After the identity short-cut, all eleven fields must match. operationId,
            // outputDisplayName and sources are compared through equalsNullSafe, the two enums by
            // identity and the primitives by value.
            return (obj instanceof ArchiveRequest) && Utils.equalsNullSafe(this.operationId, ((ArchiveRequest) obj).operationId) && this.mode == ((ArchiveRequest) obj).mode && Utils.equalsNullSafe(this.outputDisplayName, ((ArchiveRequest) obj).outputDisplayName) && Utils.equalsNullSafe(this.sources, ((ArchiveRequest) obj).sources) && this.conflictPolicy == ((ArchiveRequest) obj).conflictPolicy && this.hasPassword == ((ArchiveRequest) obj).hasPassword && this.maxEntrySize == ((ArchiveRequest) obj).maxEntrySize && this.maxTotalSize == ((ArchiveRequest) obj).maxTotalSize && this.maxFiles == ((ArchiveRequest) obj).maxFiles && this.maxDepth == ((ArchiveRequest) obj).maxDepth && this.preserveDirectoryStructure == ((ArchiveRequest) obj).preserveDirectoryStructure;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields in the order equals compares them, starting from operationId times 31
        // and multiplying the running value by 31 at each step, so equal requests hash alike.
        return Boolean.hashCode(this.preserveDirectoryStructure) + MiscUtils.hashCombineInt(this.maxDepth, MiscUtils.hashCombineInt(this.maxFiles, MiscUtils.hashCombineLong(this.maxTotalSize, MiscUtils.hashCombineLong(this.maxEntrySize, MiscUtils.hashCombineBoolean((this.conflictPolicy.hashCode() + ((this.sources.hashCode() + MiscUtils.hashCombineString(this.outputDisplayName, (this.mode.hashCode() + (this.operationId.hashCode() * 31)) * 31, 31)) * 31)) * 31, this.hasPassword, 31), 31), 31), 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ArchiveCreationPlan(operationId=");
        sb.append(this.operationId);
        sb.append(", mode=");
        sb.append(this.mode);
        sb.append(", outputDisplayName=");
        sb.append(this.outputDisplayName);
        sb.append(", sources=");
        sb.append(this.sources);
        sb.append(", conflictPolicy=");
        sb.append(this.conflictPolicy);
        sb.append(", hasPassword=");
        sb.append(this.hasPassword);
        sb.append(", maxEntrySize=");
        sb.append(this.maxEntrySize);
        sb.append(", maxTotalSize=");
        sb.append(this.maxTotalSize);
        sb.append(", maxFiles=");
        // The preserveDirectoryStructure label is handed to this helper along with maxFiles and
        // maxDepth, so the next line appends only the value.
        MiscUtils.appendFourValuesNoLog(sb, this.maxFiles, ", maxDepth=", this.maxDepth, ", preserveDirectoryStructure=");
        sb.append(this.preserveDirectoryStructure);
        sb.append(")");
        return sb.toString();
    }
}
