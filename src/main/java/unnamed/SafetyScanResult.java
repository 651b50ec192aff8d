/*
 * Holds one immutable safety scan summary for an archive: its size and entry figures, verdict,
 * risks and warnings. equals and hashCode cover every field, so two results are equal only when
 * all eleven match. toString prints the fields together with fixed schema and engine version
 * labels.
 */
package unnamed;

import java.util.List;

public final class SafetyScanResult {
    public final String sourceName;
    public final String format;
    public final long compressedSizeBytes;
    public final long estimatedUnpackedSizeBytes;
    public final int entryCount;
    public final int blockedEntryCount;
    public final int nestedDepth;
    public final boolean safeToOpen;
    public final ScanVerdict status;
    public final List risks;
    public final List warnings;

    /**
     * The risks list is passed in as list and the warnings list as list2.
     */
    public SafetyScanResult(String sourceName, String format, long compressedSizeBytes, long estimatedUnpackedSizeBytes, int entryCount, int blockedEntryCount, int nestedDepth, boolean safeToOpen, ScanVerdict status, List list, List list2) {
        this.sourceName = sourceName;
        this.format = format;
        this.compressedSizeBytes = compressedSizeBytes;
        this.estimatedUnpackedSizeBytes = estimatedUnpackedSizeBytes;
        this.entryCount = entryCount;
        this.blockedEntryCount = blockedEntryCount;
        this.nestedDepth = nestedDepth;
        this.safeToOpen = safeToOpen;
        this.status = status;
        this.risks = list;
        this.warnings = list2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SafetyScanResult)) {
            return false;
        }
        SafetyScanResult safetyScanResult = (SafetyScanResult) other;
        // The two strings are compared null-safely, but risks and warnings are dereferenced
        // directly, so they must be non-null for equals and hashCode.
        return Utils.equalsNullSafe(this.sourceName, safetyScanResult.sourceName) && Utils.equalsNullSafe(this.format, safetyScanResult.format) && this.compressedSizeBytes == safetyScanResult.compressedSizeBytes && this.estimatedUnpackedSizeBytes == safetyScanResult.estimatedUnpackedSizeBytes && this.entryCount == safetyScanResult.entryCount && this.blockedEntryCount == safetyScanResult.blockedEntryCount && this.nestedDepth == safetyScanResult.nestedDepth && this.safeToOpen == safetyScanResult.safeToOpen && this.status == safetyScanResult.status && this.risks.equals(safetyScanResult.risks) && this.warnings.equals(safetyScanResult.warnings);
    }

    @Override
    public final int hashCode() {
        // Starts from a fixed seed of 31 and folds each field in declaration order with multiplier
        // 31. Changing the field order changes every hash.
        int start = Integer.hashCode(1) * 31;
        int withSourceName = MiscUtils.hashCombineString(this.sourceName, start, 31);
        int withFormat = MiscUtils.hashCombineString(this.format, withSourceName, 31);
        int withCompressed = MiscUtils.hashCombineLong(this.compressedSizeBytes, withFormat, 31);
        int withUnpacked = MiscUtils.hashCombineLong(this.estimatedUnpackedSizeBytes, withCompressed, 31);
        int withEntryCount = MiscUtils.hashCombineInt(this.entryCount, withUnpacked, 31);
        int withBlocked = MiscUtils.hashCombineInt(this.blockedEntryCount, withEntryCount, 31);
        int withSafe = MiscUtils.hashCombineBoolean(MiscUtils.hashCombineInt(this.nestedDepth, withBlocked, 31), this.safeToOpen, 31);
        // status contributes the enum's own hashCode, which is identity-based, so hash values are
        // not stable across processes and must not be persisted.
        int withRisks = MiscUtils.hashCombineList((this.status.hashCode() + withSafe) * 31, this.risks, 31);
        return (this.warnings.hashCode() + withRisks) * 31 + 34766332;
    }

    @Override
    public final String toString() {
        // The output labels format as detectedFormat and adds schemaVersion=1 and engineVersion as
        // literal text, not as stored fields.
        StringBuilder builder = MiscUtils.concatFiveStrings("PhxSafetyScanResult(schemaVersion=1, sourceName=", this.sourceName, ", detectedFormat=", this.format,
                ", compressedSizeBytes=");
        builder.append(this.compressedSizeBytes);
        builder.append(", estimatedUnpackedSizeBytes=");
        builder.append(this.estimatedUnpackedSizeBytes);
        builder.append(", entryCount=");
        MiscUtils.appendFourValuesNoLog(builder, this.entryCount, ", blockedEntryCount=", this.blockedEntryCount, ", nestedDepth=");
        return builder.append(this.nestedDepth).append(", safeToOpen=").append(this.safeToOpen).append(", status=").append(this.status).append(", risks=")
                .append(this.risks).append(", warnings=").append(this.warnings).append(", engineVersion=phx-mobile-facade/0.1)").toString();
    }
}
