/*
 * Holds the result of scanning one archive and renders it as a JSON object whose keys always come
 * in the same order. toJson escapes each scalar field with quote and appendField. It writes the
 * three collections through CollectionUtils.joinToString, with one JsonSerializer per collection.
 * equals and hashCode cover the same ten fields, so the two stay consistent. toString prints the
 * same data as plain text, not JSON.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ArchiveReport {

    public final String reportId;
    public final String createdAt;
    public final String sourceName;
    public final String format;
    public final ScanVerdict status;
    public final String safetySummary;
    public final String integritySummary;
    public final List risks;
    public final ArrayList recommendations;
    public final LinkedHashMap technicalDetails;

    /**
     * Every argument is stored by reference. If a caller later changes risks, recommendations or
     * technicalDetails, that change shows up in toJson, equals and hashCode.
     */
    public ArchiveReport(String reportId, String createdAt, String sourceName, String format, ScanVerdict status,
            String safetySummary, String integritySummary, List risks, ArrayList recommendations,
            LinkedHashMap technicalDetails) {
        this.reportId = reportId;
        this.createdAt = createdAt;
        this.sourceName = sourceName;
        this.format = format;
        this.status = status;
        this.safetySummary = safetySummary;
        this.integritySummary = integritySummary;
        this.risks = risks;
        this.recommendations = recommendations;
        this.technicalDetails = technicalDetails;
    }

    // 辅助：追加 JSON 键值对
    public static void appendField(StringBuilder builder,
                                   String key,
                                   String value) {
        // Writes "key":"value" with no separator, so callers must add the commas between fields.
        // Value must be non-null, because quote calls value.length().
        builder.append(quote(key));
        builder.append(':');
        builder.append(quote(value));
    }

    // 辅助：转义为带引号的 JSON 字符串
    public static String quote(String value) {
        // Builds the quoted form one char at a time. For example, a"b followed by a newline
        // becomes "a\"b\n", with the quote and the newline escaped.
        var builder = new StringBuilder("\"");
        for (var i = 0; i < value.length(); i++) {
            var current = value.charAt(i);
            switch (current) {
                case '"' -> {
                    builder.append("\\\"");
                }
                case '\\' -> {
                    builder.append("\\\\");
                }
                case '\n' -> {
                    builder.append("\\n");
                }
                case '\r' -> {
                    builder.append("\\r");
                }
                case '\t' -> {
                    builder.append("\\t");
                }
                default -> {
                    if (current < ' ') {
                        builder.append(String.format("\\u%04x", (int) current));
                    } else {
                        builder.append(current);
                    }
                }
            }
        }
        builder.append('"');
        return builder.toString();
    }

    // 公共：JSON 报告（结构化）
    public final String toJson() {
        var builder = new StringBuilder();
        builder.append('{');
        builder.append(quote("schemaVersion"));
        // schemaVersion is written as a bare number 1, not a string, and this append also writes
        // the comma that precedes reportId.
        builder.append(":1,");
        appendField(builder, "reportId", reportId);
        builder.append(',');
        appendField(builder, "createdAt", createdAt);
        builder.append(',');
        appendField(builder, "sourceName", sourceName);
        builder.append(',');
        appendField(builder, "format", format);
        builder.append(',');
        // The enum constant name is written, so renaming a ScanVerdict constant changes the JSON.
        appendField(builder, "status", status.name());
        builder.append(',');
        appendField(builder, "safetySummary", safetySummary);
        builder.append(',');
        // integritySummary is the only field that can come out as a JSON null. Every other scalar
        // goes through appendField and must be non-null.
        builder.append("\"integritySummary\":");
        builder.append(integritySummary != null ? quote(integritySummary) : "null");
        builder.append(',');
        builder.append("\"risks\":");
        // Each collection is rendered through JsonSerializer. The mode is 1 for risks, 0 for
        // recommendations and 2 for technicalDetails, and it must match the element type of that
        // collection.
        builder.append(CollectionUtils.joinToString(
                risks,
                null,
                "[",
                "]",
                new JsonSerializer(this, 1),
                25
        ));
        builder.append(',');
        builder.append("\"recommendations\":");
        builder.append(CollectionUtils.joinToString(
                recommendations,
                null,
                "[",
                "]",
                new JsonSerializer(this, 0),
                25
        ));
        builder.append(',');
        builder.append("\"technicalDetails\":");
        // The entry set is sorted into a new list with SortComparator(5), so keys appear in that
        // comparator's order rather than in the map's insertion order. Each element passed to the
        // mode-2 serializer is therefore a Map.Entry.
        builder.append(CollectionUtils.joinToString(
                CollectionUtils.sortedWith(technicalDetails.entrySet(), new SortComparator(5)),
                null,
                "{",
                "}",
                new JsonSerializer(this, 2),
                25
        ));
        builder.append('}');
        return builder.toString();
    }

    @Override
    public final boolean equals(Object o) {
        // Returns true early when o is this same object; every other path must match all ten
        // fields.
        if (this != o) {
            if (o instanceof ArchiveReport) {
                ArchiveReport other = (ArchiveReport) o;
                // reportId and createdAt are compared with a direct equals call, so both must be
                // non-null on the receiver. status uses == because enum constants are single
                // instances. The other strings allow null on either side.
                if (reportId.equals(other.reportId) && createdAt.equals(other.createdAt)
                        && Utils.equalsNullSafe(sourceName, other.sourceName) && Utils.equalsNullSafe(format, other.format)
                        && status == other.status && Utils.equalsNullSafe(safetySummary, other.safetySummary)
                        && Utils.equalsNullSafe(integritySummary, other.integritySummary) && risks.equals(other.risks)
                        && recommendations.equals(other.recommendations)
                        && technicalDetails.equals(other.technicalDetails)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The seed is 1 * 31 = 31. It is the same for every report, so it does not affect which
        // reports collide.
        int result = Integer.hashCode(1) * 31;
        result = MiscUtils.hashCombineString(reportId, result, 31);
        result = MiscUtils.hashCombineString(createdAt, result, 31);
        result = MiscUtils.hashCombineString(sourceName, result, 31);
        result = MiscUtils.hashCombineString(format, result, 31);
        result = (status.hashCode() + result) * 31;
        result = MiscUtils.hashCombineString(safetySummary, result, 31);
        // integritySummary is folded in inline, counting as 0 when null, before risks are combined
        // with the running value.
        result = MiscUtils.hashCombineList((result + (integritySummary == null ? 0 : integritySummary.hashCode())) * 31,
                risks, 31);
        result = (recommendations.hashCode() + result) * 31;
        // technicalDetails is added last with no final multiply by 31, which finishes the chain.
        return technicalDetails.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Lists the fields in declaration order after a constant schemaVersion=1. The collections
        // are printed with their own toString, not as JSON.
        return MiscUtils.concatFiveStrings("PhxMobileArchiveReport(schemaVersion=1, reportId=", reportId, ", createdAt=",
                createdAt, ", sourceName=")
                .append(sourceName).append(", format=").append(format).append(", status=").append(status)
                .append(", safetySummary=").append(safetySummary).append(", integritySummary=")
                .append(integritySummary).append(", risks=").append(risks).append(", recommendations=")
                .append(recommendations).append(", technicalDetails=").append(technicalDetails).append(")")
                .toString();
    }
}
