/*
 * Immutable result of a risk scan of one archive. It holds the archive's names, the scan time,
 * three version strings, file and size totals, an overall risk level and score, summary findings,
 * per-file reports and recommendation texts. The class only stores these values; it computes none
 * of them and checks no relation between them. equals and hashCode use all fourteen fields, and
 * toString prints them in declaration order.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ArchiveRiskReport {
    @NotNull public final String archiveName;
    @NotNull public final String archiveUriDisplayName;
    /**
     * Kept as text, so equality compares the exact string and not a point in time.
     */
    @NotNull public final String scanTime;
    @NotNull public final String databaseVersion;
    @NotNull public final String rulesVersion;
    @NotNull public final String signaturesVersion;
    
    // Overall Statistics
    public final int totalFiles;
    /**
     * Both size totals are longs, so byte counts beyond the int range fit; nothing here ties them
     * to totalFiles or to each other.
     */
    public final long totalCompressedSize;
    public final long totalUncompressedSize;

    // Scoring
    @NotNull public final RiskLevel2 overallRiskLevel;
    /**
     * Stored beside overallRiskLevel, but nothing in this class checks that the score and the
     * level agree.
     */
    public final int overallRiskScore;

    // Summary
    @NotNull public final List<Finding> reasons;

    // Details
    @NotNull public final List fileReports;

    // Recommendations
    @NotNull public final List<String> recommendations;

    /**
     * Keeps the passed lists themselves, so later changes made through a caller's reference show
     * up in this report and in its equality.
     */
    public ArchiveRiskReport(
            @NotNull final String archiveName,
            @NotNull final String archiveUriDisplayName,
            @NotNull final String scanTime,
            @NotNull final String databaseVersion,
            @NotNull final String rulesVersion,
            @NotNull final String signaturesVersion,
            final int totalFiles,
            final long totalCompressedSize,
            final long totalUncompressedSize,
            @NotNull final RiskLevel2 overallRiskLevel,
            final int overallRiskScore,
            @NotNull final List<Finding> reasons,
            @NotNull final List fileReports,
            @NotNull final List<String> recommendations) {
        this.archiveName = archiveName;
        this.archiveUriDisplayName = archiveUriDisplayName;
        this.scanTime = scanTime;
        this.databaseVersion = databaseVersion;
        this.rulesVersion = rulesVersion;
        this.signaturesVersion = signaturesVersion;
        this.totalFiles = totalFiles;
        this.totalCompressedSize = totalCompressedSize;
        this.totalUncompressedSize = totalUncompressedSize;
        this.overallRiskLevel = overallRiskLevel;
        this.overallRiskScore = overallRiskScore;
        this.reasons = reasons;
        this.fileReports = fileReports;
        this.recommendations = recommendations;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArchiveRiskReport)) return false;
        var that = (ArchiveRiskReport) o;

        // The two name fields go through Utils.equalsNullSafe, the remaining strings and lists use
        // equals, and the level, counts and score use ==.
        return Utils.equalsNullSafe(archiveName, that.archiveName)
                && Utils.equalsNullSafe(archiveUriDisplayName, that.archiveUriDisplayName)
                && scanTime.equals(that.scanTime)
                && databaseVersion.equals(that.databaseVersion)
                && rulesVersion.equals(that.rulesVersion)
                && signaturesVersion.equals(that.signaturesVersion)
                && totalFiles == that.totalFiles
                && totalCompressedSize == that.totalCompressedSize
                && totalUncompressedSize == that.totalUncompressedSize
                && overallRiskLevel == that.overallRiskLevel
                && overallRiskScore == that.overallRiskScore
                && reasons.equals(that.reasons)
                && fileReports.equals(that.fileReports)
                && recommendations.equals(that.recommendations);
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order with multiplier 31; this is the same field set
        // that equals compares, so equal reports hash equal.
        int result = archiveName.hashCode() * 31;
        result = MiscUtils.hashCombineString(archiveUriDisplayName, result, 31);
        result = MiscUtils.hashCombineString(scanTime, result, 31);
        result = MiscUtils.hashCombineString(databaseVersion, result, 31);
        result = MiscUtils.hashCombineString(rulesVersion, result, 31);
        result = MiscUtils.hashCombineString(signaturesVersion, result, 31);
        result = MiscUtils.hashCombineInt(totalFiles, result, 31);
        result = MiscUtils.hashCombineLong(totalCompressedSize, result, 31);
        result = MiscUtils.hashCombineLong(totalUncompressedSize, result, 31);
        result = (overallRiskLevel.hashCode() + result) * 31;
        // Read from the innermost call outward: the score is folded first, then reasons, then
        // fileReports.
        result = MiscUtils.hashCombineList(MiscUtils.hashCombineList(MiscUtils.hashCombineInt(overallRiskScore, result, 31), reasons, 31), fileReports, 31);
        // recommendations is added last without a final multiply.
        return recommendations.hashCode() + result;
    }

    @Override
    @NotNull
    public String toString() {
        // The helper returns a builder holding the first five pieces, and the chained appends add
        // the rest before toString finishes it.
        return MiscUtils.concatFiveStrings("ArchiveRiskReport(archiveName=", archiveName, ", archiveUriDisplayName=", archiveUriDisplayName, ", scanTime=")
                .append(scanTime)
                .append(", databaseVersion=").append(databaseVersion)
                .append(", rulesVersion=").append(rulesVersion)
                .append(", signaturesVersion=").append(signaturesVersion)
                .append(", totalFiles=").append(totalFiles)
                .append(", totalCompressedSize=").append(totalCompressedSize)
                .append(", totalUncompressedSize=").append(totalUncompressedSize)
                .append(", overallRiskLevel=").append(overallRiskLevel)
                .append(", overallRiskScore=").append(overallRiskScore)
                .append(", reasons=").append(reasons)
                .append(", fileReports=").append(fileReports)
                .append(", recommendations=").append(recommendations)
                .append(")")
                .toString();
    }
}
