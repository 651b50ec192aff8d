/*
 * Immutable summary of one archive-creation run: its outcome, operation id, variant, output name
 * and URI, per-file counts, input and archive sizes, archive hash, verification flags, a user
 * message and a timestamp. The single constructor fills the fields, substituting defaults wherever
 * a defaultsMask bit is set. equals, hashCode and toString cover the fields in one fixed order.
 */
package unnamed;

import java.time.Instant;

/**
 * Every field is final and set once, in the constructor below.
 */
public final class ArchiveCreationResult {
    public final int blockedCount;
    public final String finalArchiveSha256;
    public final long finalArchiveSizeBytes;
    public final boolean finalVerified;
    public final String operationId;
    public final String outputDisplayName;
    public final String outputUri;
    public final int renamedCount;
    public final boolean tempVerified;
    public final long totalInputSizeBytes;
    public final String userMessage;
    public final int writtenCount;
    public final Outcome status;
    public final ArchiveVariant mode;
    public final int failedCount;
    public final int skippedCount;
    public final Instant createdAt;

    // Bits of defaultsMask select the default value instead of the matching argument.
    public ArchiveCreationResult(Outcome status, String operationId, ArchiveVariant mode, String outputDisplayName, String outputUri, int writtenCount, int skippedCount, int renamedCount, int blockedCount, long totalInputSizeBytes, long finalArchiveSizeBytes, String finalArchiveSha256, boolean finalVerified, String userMessage, Instant createdAt, int defaultsMask) {
        // With bit 0x1000 set the hash is null whatever was passed; otherwise the argument is kept
        // as given, including null.
        String sha256 = null;
        if ((defaultsMask & 0x1000) == 0) {
            sha256 = finalArchiveSha256;
        }
        Instant created;
        // Bit 0x20000 stamps the current time, so two results built from identical arguments with
        // this bit usually differ in createdAt and are then not equal.
        if ((defaultsMask & 0x20000) != 0) {
            created = Instant.now();
            created.getClass();
        } else {
            created = createdAt;
        }
        // These four arguments must be non-null, and a null throws NullPointerException here.
        operationId.getClass();
        mode.getClass();
        outputDisplayName.getClass();
        userMessage.getClass();
        // Defaults per bit: 0x10 gives a null URI, 0x20, 0x40, 0x80 and 0x100 give zero written,
        // skipped, renamed and blocked counts, 0x400 gives zero input size and 0x800 gives archive
        // size -1. Example: mask 0x820 with writtenCount 5 and finalArchiveSizeBytes 900 stores 0
        // and -1.
        String uri = (defaultsMask & 0x10) != 0 ? null : outputUri;
        int written = (defaultsMask & 0x20) != 0 ? 0 : writtenCount;
        int skipped = (defaultsMask & 0x40) != 0 ? 0 : skippedCount;
        int renamed = (defaultsMask & 0x80) != 0 ? 0 : renamedCount;
        int blocked = (defaultsMask & 0x100) != 0 ? 0 : blockedCount;
        long totalSize = (defaultsMask & 0x400) != 0 ? 0L : totalInputSizeBytes;
        long finalSize = (defaultsMask & 0x800) != 0 ? -1L : finalArchiveSizeBytes;
        // tempVerified has no argument of its own: it is true unless bit 0x2000 is set, while bit
        // 0x4000 forces finalVerified to false.
        boolean tempVerifiedValue = (defaultsMask & 0x2000) == 0;
        boolean finalVerifiedValue = (defaultsMask & 0x4000) != 0 ? false : finalVerified;
        this.status = status;
        this.operationId = operationId;
        this.mode = mode;
        this.outputDisplayName = outputDisplayName;
        this.outputUri = uri;
        this.writtenCount = written;
        this.skippedCount = skipped;
        this.renamedCount = renamed;
        this.blockedCount = blocked;
        // failedCount has no parameter, so it is 0 for every object built here.
        this.failedCount = 0;
        this.totalInputSizeBytes = totalSize;
        this.finalArchiveSizeBytes = finalSize;
        this.finalArchiveSha256 = sha256;
        this.tempVerified = tempVerifiedValue;
        this.finalVerified = finalVerifiedValue;
        this.userMessage = userMessage;
        this.createdAt = created;
    }

    @Override
    public final boolean equals(Object obj) {
        // Enums are compared by identity and nullable references through Utils.equalsNullSafe,
        // over the same fields that hashCode folds in, so equal results hash alike.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArchiveCreationResult other)) {
            return false;
        }
        return this.status == other.status && Utils.equalsNullSafe(this.operationId, other.operationId) && this.mode == other.mode && Utils.equalsNullSafe(this.outputDisplayName, other.outputDisplayName) && Utils.equalsNullSafe(this.outputUri, other.outputUri) && this.writtenCount == other.writtenCount && this.skippedCount == other.skippedCount && this.renamedCount == other.renamedCount && this.blockedCount == other.blockedCount && this.failedCount == other.failedCount && this.totalInputSizeBytes == other.totalInputSizeBytes && this.finalArchiveSizeBytes == other.finalArchiveSizeBytes && Utils.equalsNullSafe(this.finalArchiveSha256, other.finalArchiveSha256) && this.tempVerified == other.tempVerified && this.finalVerified == other.finalVerified && Utils.equalsNullSafe(this.userMessage, other.userMessage) && Utils.equalsNullSafe(this.createdAt, other.createdAt);
    }

    @Override
    public final int hashCode() {
        // Each field is mixed into a running hash with multiplier 31 in the same order equals
        // compares them; outputUri and finalArchiveSha256 contribute 0 when null.
        int hash = this.status.hashCode() * 31;
        hash = MiscUtils.hashCombineString(this.operationId, hash, 31);
        hash = (this.mode.hashCode() + hash) * 31;
        hash = MiscUtils.hashCombineString(this.outputDisplayName, hash, 31);
        hash = (hash + (this.outputUri == null ? 0 : this.outputUri.hashCode())) * 31;
        hash = MiscUtils.hashCombineInt(this.writtenCount, hash, 31);
        hash = MiscUtils.hashCombineInt(this.skippedCount, hash, 31);
        hash = MiscUtils.hashCombineInt(this.renamedCount, hash, 31);
        hash = MiscUtils.hashCombineInt(this.blockedCount, hash, 31);
        hash = MiscUtils.hashCombineInt(this.failedCount, hash, 31);
        hash = MiscUtils.hashCombineLong(this.totalInputSizeBytes, hash, 31);
        hash = MiscUtils.hashCombineLong(this.finalArchiveSizeBytes, hash, 31);
        hash = (hash + (this.finalArchiveSha256 != null ? this.finalArchiveSha256.hashCode() : 0)) * 31;
        hash = MiscUtils.hashCombineBoolean(hash, this.tempVerified, 31);
        hash = MiscUtils.hashCombineBoolean(hash, this.finalVerified, 31);
        // reportId is always null, so its slot only contributes the extra factor of 31
        hash = MiscUtils.hashCombineString(this.userMessage, hash, 961);
        // createdAt is added last without a multiplier and must be non-null at this point.
        return this.createdAt.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Produces ArchiveCreationResult(status=..., ..., createdAt=...) with every field
        // labelled, and reportId printed as null.
        StringBuilder builderHeader = new StringBuilder("ArchiveCreationResult(status=");
        builderHeader.append(this.status);
        builderHeader.append(", operationId=");
        builderHeader.append(this.operationId);
        builderHeader.append(", mode=");
        builderHeader.append(this.mode);
        builderHeader.append(", outputDisplayName=");
        builderHeader.append(this.outputDisplayName);
        builderHeader.append(", outputUri=");
        builderHeader.append(this.outputUri);
        builderHeader.append(", writtenCount=");
        builderHeader.append(this.writtenCount);
        builderHeader.append(", skippedCount=");
        MiscUtils.appendFourValuesNoLog(builderHeader, this.skippedCount, ", renamedCount=", this.renamedCount, ", blockedCount=");
        MiscUtils.appendFourValuesNoLog(builderHeader, this.blockedCount, ", failedCount=", this.failedCount, ", totalInputSizeBytes=");
        builderHeader.append(this.totalInputSizeBytes);
        builderHeader.append(", finalArchiveSizeBytes=");
        builderHeader.append(this.finalArchiveSizeBytes);
        builderHeader.append(", finalArchiveSha256=");
        builderHeader.append(this.finalArchiveSha256);
        builderHeader.append(", tempVerified=");
        builderHeader.append(this.tempVerified);
        builderHeader.append(", finalVerified=");
        builderHeader.append(this.finalVerified);
        builderHeader.append(", userMessage=");
        builderHeader.append(this.userMessage);
        builderHeader.append(", reportId=");
        builderHeader.append((Object) null);
        builderHeader.append(", createdAt=");
        builderHeader.append(this.createdAt);
        builderHeader.append(")");
        return builderHeader.toString();
    }
}
