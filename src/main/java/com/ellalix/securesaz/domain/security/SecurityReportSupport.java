/*
 * Builds archive risk reports from plain reason strings and writes reports out as JSON.
 * fromLegacyRisks turns each string into a finding whose severity comes from the string's prefix,
 * takes the highest delta as the overall score and grades it. It also stamps the report with the
 * current time and the database's version fields. toJson writes the report fields, its findings
 * and its recommendations into an indented JSON object.
 */
package com.ellalix.securesaz.domain.security;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArchiveErrors;
import unnamed.ArchiveRiskReport;
import unnamed.ArchiveTasks2;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import unnamed.CollectionUtils3;
import unnamed.EmptyLists;
import unnamed.Finding;
import unnamed.MiscUtils;
import unnamed.RiskLevel2;
import unnamed.SecurityDatabase;
import unnamed.StringUtils2;
import unnamed.ThreatIndicator;

public final class SecurityReportSupport {
    private final SecurityDatabase database;

    public SecurityReportSupport(SecurityDatabase database) {
        this.database = database;
    }

    public final ArchiveRiskReport fromLegacyRisks(String archiveUriString, List<String> risks) {
        List<Finding> findings = new ArrayList<>(CollectionUtils3.sizeOrDefault(risks));
        int index = 0;
        for (String str : risks) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionUtils2.throwIndexOverflow();
            }
            // Prefix tests pick the level: BLOCK gives CRITICAL, HIGH gives HIGH, WARN gives
            // MEDIUM, and anything else gives LOW, so a "BLOCK SCANNER: ..." line becomes
            // critical.
            RiskLevel2 level = StringUtils2.startsWithOrRegion(str, true, "BLOCK") ? RiskLevel2.CRITICAL
                : StringUtils2.startsWithOrRegion(str, true, "HIGH") ? RiskLevel2.HIGH
                : StringUtils2.startsWithOrRegion(str, true, "WARN") ? RiskLevel2.MEDIUM
                : RiskLevel2.LOW;
            // Risk delta by severity ordinal
            int riskDelta;
            // The deltas are keyed on RiskLevel2 ordinals, so reordering that enum's constants
            // changes which delta each level gets.
            switch (level.ordinal()) {
                case 0:
                    riskDelta = 0;
                    break;
                case 1:
                case 5:
                    riskDelta = 10;
                    break;
                case 2:
                    riskDelta = 35;
                    break;
                case 3:
                    riskDelta = 70;
                    break;
                case 4:
                    riskDelta = 100;
                    break;
                default:
                    ArchiveErrors.throwArchiveRuntime();
                    return null;
            }
            // The rule id is built from "legacy-scan-" and the zero-based position, and every
            // finding carries the same recommendation text.
            findings.add(new Finding(MiscUtils.concatStringAndInt(index, "legacy-scan-"), ThreatIndicator.UNKNOWN_TYPE, riskDelta, level, str, "Review this item before extraction."));
            index = nextIndex;
        }
        // Finds the largest delta by hand; an empty list leaves integer null, so the score falls
        // back to 0.
        Iterator<Finding> iterator = findings.iterator();
        Integer integer = null;
        if (iterator.hasNext()) {
            Integer max = iterator.next().riskDelta;
            while (iterator.hasNext()) {
                Integer nextRisk = iterator.next().riskDelta;
                if (max.compareTo(nextRisk) < 0) {
                    max = nextRisk;
                }
            }
            integer = max;
        }
        int maxRisk = integer != null ? integer.intValue() : 0;
        RiskLevel2 overall = RiskLevel2.SAFE;
        // Bands: 81 and above is critical, 51 to 80 high, 21 to 50 medium, 1 to 20 low and 0 safe;
        // for example a largest delta of 70 gives HIGH.
        if (maxRisk >= 81) {
            overall = RiskLevel2.CRITICAL;
        } else if (maxRisk >= 51) {
            overall = RiskLevel2.HIGH;
        } else if (maxRisk >= 21) {
            overall = RiskLevel2.MEDIUM;
        } else if (maxRisk > 0) {
            overall = RiskLevel2.LOW;
        }
        String scanTime = Instant.now().toString();
        // Only the first five findings are kept, but maxRisk was taken from all of them. The URI
        // fills both name fields, the file count is 0, both sizes are -1 and file reports are
        // empty. The single recommendation depends only on whether the overall level is CRITICAL.
        return new ArchiveRiskReport(archiveUriString, archiveUriString, scanTime, this.database.databaseVersion, this.database.rulesVersion, this.database.signaturesVersion, 0, -1L, -1L, overall, maxRisk, CollectionUtils.take(findings, 5), EmptyLists.EMPTY, ArchiveTasks2.singletonList(overall == RiskLevel2.CRITICAL ? "Blocked because of critical risk" : "Review manually before extraction"));
    }

    /**
     * fileReports is always written as an empty array, whatever the report holds, and toString(2)
     * indents the output by two spaces.
     */
    public final String toJson(ArchiveRiskReport report) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("archiveName", report.archiveName);
        root.put("archiveUriDisplayName", report.archiveUriDisplayName);
        root.put("scanTime", report.scanTime);
        root.put("databaseVersion", report.databaseVersion);
        root.put("rulesVersion", report.rulesVersion);
        root.put("signaturesVersion", report.signaturesVersion);
        root.put("totalFiles", report.totalFiles);
        root.put("totalCompressedSize", report.totalCompressedSize);
        root.put("totalUncompressedSize", report.totalUncompressedSize);
        root.put("overallRiskLevel", report.overallRiskLevel.name());
        root.put("overallRiskScore", report.overallRiskScore);
        JSONArray reasons = new JSONArray();
        // Each finding becomes an object with its severity written as the enum name.
        for (Finding reason : (List<Finding>) report.reasons) {
            reasons.put(new JSONObject().put("ruleId", reason.ruleId).put("riskDelta", reason.riskDelta).put("severity", reason.severity.name()).put("explanation", reason.explanation).put("recommendation", reason.recommendation));
        }
        root.put("reasons", reasons);
        root.put("fileReports", new JSONArray());
        JSONArray rec = new JSONArray();
        for (String s : (Iterable<String>) report.recommendations) {
            rec.put(s);
        }
        root.put("recommendations", rec);
        String string = root.toString(2);
        return string;
    }
}
