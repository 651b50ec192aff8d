/*
 * Scores archive entries and extracted files for risk and turns each score into a BLOCK, WARN or
 * ALLOW report. When an analyzer client is supplied, both entry points hand the work to it and map
 * its risk level to a decision. Otherwise a local heuristic adds points for size, path shape,
 * extension, hidden names and suspicious words, and for extracted files it also adds points for
 * executable magic bytes. Extracted-file scoring starts from the entry scoring and strips the
 * decision prefix from its summary line before building a new report. All reason texts come from
 * the injected ScanStrings, so every key used here must exist there.
 */
package com.ellalix.securesaz.domain.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.ArchiveTasks2;
import unnamed.ArchiveUtils2;
import unnamed.CollectionUtils;
import unnamed.CollectionUtils2;
import unnamed.CollectionUtils3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EntryReport;
import unnamed.FileRequestClient;
import unnamed.MiscUtils;
import unnamed.Pair;
import unnamed.RiskLevel2;
import unnamed.StringUtils2;
import unnamed.StringUtils;

public final class ArchiveScanCoordinator {
    private static final Companion Companion = new Companion(null);
    /**
     * Fixed names and sizes that selfTestSamples feeds through analyzeArchiveEntry: a plain image,
     * a parent-traversal name, a native-library path containing a suspicious word, and a larger
     * document.
     */
    private static final List<Pair> SELF_TEST_SAMPLES = CollectionUtils2.listOf(new Pair[] {
        new Pair("photo.jpg", 120_000L),
        new Pair("../escape.apk", 10_000L),
        new Pair("lib/arm64-v8a/payload.so", 300_000L),
        new Pair("documents/report.pdf", 1_000_000L)
    });

    private final FileRequestClient analyzer;
    private final ScanStrings strings;
    /**
     * Compared in bytes against entrySize, and shown in the size note as whole megabytes.
     */
    private final long maxEntrySize;
    private final int blockScore;
    /**
     * A clamped score at or above blockScore blocks; otherwise a score at or above warnScore
     * warns.
     */
    private final int warnScore;
    /**
     * Both sets are matched against the lowercased text after the last dot, so their entries
     * should be lowercase and have no dot.
     */
    private final Set<String> executableExt;
    private final Set<String> scriptExt;

    public ArchiveScanCoordinator(
        FileRequestClient analyzer,
        ScanStrings strings,
        long maxEntrySize,
        int blockScore,
        int warnScore,
        Set<String> executableExt,
        Set<String> scriptExt
    ) {
        this.analyzer = analyzer;
        this.strings = strings;
        this.maxEntrySize = maxEntrySize;
        this.blockScore = blockScore;
        this.warnScore = warnScore;
        this.executableExt = executableExt;
        this.scriptExt = scriptExt;
    }

    private final ScannerReport buildReport(String entryName, int score, List<String> reasons) {
        // The clamped score, not the raw sum, picks the decision and is the value printed in the
        // report.
        int safeScore = unnamed.ArchiveUtils2.clampInt(score, 200);
        String decision = safeScore >= blockScore ? "BLOCK"
            : safeScore >= warnScore ? "WARN" : "ALLOW";
        // An empty reason list is replaced by the single clean message; otherwise reasons are
        // joined with ", ", so two reasons a and b become "a, b".
        String effectiveReasons = unnamed.CollectionUtils.joinToString(reasons.isEmpty()
            ? unnamed.ArchiveTasks2.singletonList(strings.t("scanner.allow.clean"))
            : reasons, ", ", null, null, null, 62);
        // The report always holds one line of the form "DECISION SCANNER: name score=N; reasons",
        // which analyzeExtractedFile later strips back to "name score=N; reasons".
        return new ScannerReport(decision, safeScore, unnamed.ArchiveTasks2.singletonList(
            unnamed.MiscUtils.appendTwoStrings(
                new StringBuilder()
                .append(decision)
                .append(" SCANNER: ")
                .append(entryName)
                .append(" score=")
                .append(safeScore),
                "; ",
                effectiveReasons
            )
        ));
    }

    /**
     * HIGH and CRITICAL block and MEDIUM warns; every other level, such as LOW or SAFE, allows.
     */
    private final String decisionFor(RiskLevel2 level) {
        switch (level) {
            case HIGH:
            case CRITICAL:
                return "BLOCK";
            case MEDIUM:
                return "WARN";
            default:
                return "ALLOW";
        }
    }

    public final ScannerReport analyzeArchiveEntry(String entryName, long entrySize) {
        if (analyzer != null) {
            // When an analyzer is present its result wins, and none of the local heuristics below
            // run; no content bytes are sent for a bare entry.
            unnamed.EntryReport alert = unnamed.FileRequestClient.requestWithDefaults(
                analyzer,
                entryName,
                entrySize,
                null,
                28
            );
            int score = alert.riskScore;
            String decision = decisionFor(alert.riskLevel);
            List<String> lines = alert.reasons();
            // If the analyzer returns no reasons, a single line is built in the same shape as
            // buildReport's line, using the analyzer's score without clamping.
            if (lines.isEmpty()) {
                lines = unnamed.ArchiveTasks2.singletonList(decision + " SCANNER: " + entryName + " score=" + score + "; " + ("ALLOW".equals(decision) ? strings.t("scanner.allow.clean") : String.valueOf(alert.riskLevel)));
            }
            return new ScannerReport(decision, score, lines);
        }
        List<String> reasons = new ArrayList<>();
        int score = 0;
        // Lowercasing with a fixed locale makes the extension and keyword checks case-insensitive;
        // ext is empty when the name has no dot.
        String name = unnamed.MiscUtils.toLowerCaseWithLocale(Locale.US, entryName, Locale.US);
        String ext = unnamed.StringUtils.substringAfterLast(name, '.', "");

        // A negative size is treated as unknown and adds 90 points.
        if (entrySize < 0) {
            score += 90;
            reasons.add(strings.t("scanner.size.unknown"));
        }
        // The note divides with integers, so a limit of 104857600 bytes shows as 100 and any
        // remainder is dropped.
        if (entrySize > maxEntrySize) {
            score += 100;
            reasons.add(strings.tr("scanner.size.note", maxEntrySize / 1024 / 1024));
        }
        // Absolute paths, parent traversal and embedded NUL characters
        if (unnamed.StringUtils2.startsWithOrRegion(name, false, "/") || unnamed.StringUtils.contains(name, "../", false) || unnamed.StringUtils.contains(name, "..\\", false) || entryName.indexOf(0) >= 0) {
            // Adds 100 only once, even when several of these patterns appear; the NUL test looks
            // at the original name.
            score += 100;
            reasons.add(strings.t("scanner.path.note"));
        }
        // An extension listed in both sets collects both penalties, 90 plus 70.
        if (executableExt.contains(ext)) {
            score += 90;
            reasons.add(strings.tr("scanner.type.executable", ext));
        }
        if (scriptExt.contains(ext)) {
            score += 70;
            reasons.add(strings.tr("scanner.type.script", ext));
        }
        // Any path segment that starts with a dot counts as hidden, so "../escape.apk" gets 20
        // here on top of 100 for traversal.
        if (unnamed.StringUtils.contains(name, "/.", false) || unnamed.StringUtils2.startsWithOrRegion(name, false, ".")) {
            score += 20;
            reasons.add(strings.t("scanner.hidden.note"));
        }
        // These are plain substring tests, so "lib/arm64-v8a/payload.so" adds 45 once even though
        // the word is part of a file name.
        if (unnamed.StringUtils.contains(name, "autorun", false) || unnamed.StringUtils.contains(name, "payload", false) || unnamed.StringUtils.contains(name, "dropper", false)) {
            score += 45;
            reasons.add(strings.t("scanner.name.suspicious"));
        }
        return buildReport(entryName, score, reasons);
    }

    public final ScannerReport analyzeExtractedFile(String entryName, long entrySize, byte[] bytes) {
        if (analyzer != null) {
            // The same delegation as for entries, but the content bytes are passed to the
            // analyzer.
            unnamed.EntryReport alert = unnamed.FileRequestClient.requestWithDefaults(
                analyzer,
                entryName,
                entrySize,
                bytes,
                20
            );
            int score = alert.riskScore;
            String decision = decisionFor(alert.riskLevel);
            List<String> lines = alert.reasons();
            if (lines.isEmpty()) {
                lines = unnamed.ArchiveTasks2.singletonList(decision + " SCANNER: " + entryName + " score=" + score + "; " + ("ALLOW".equals(decision) ? strings.t("scanner.allow.clean") : String.valueOf(alert.riskLevel)));
            }
            return new ScannerReport(decision, score, lines);
        }
        // With no analyzer the entry report comes from buildReport, so reasons starts as its one
        // summary line, and the extra checks add to its already clamped score.
        ScannerReport archive = analyzeArchiveEntry(entryName, entrySize);
        int score = archive.getScore();
        List<String> reasons = unnamed.CollectionUtils.toMutableList(archive.getLines());

        // ELF header
        if (bytes.length >= 4 && bytes[0] == 0x7f && bytes[1] == 'E' && bytes[2] == 'L' && bytes[3] == 'F') {
            score += 100;
            reasons.add(strings.t("scanner.type.elf"));
        }
        // PE / DOS header
        if (bytes.length >= 2 && bytes[0] == 'M' && bytes[1] == 'Z') {
            score += 100;
            reasons.add(strings.t("scanner.type.pe"));
        }
        // Dalvik executable
        if (bytes.length >= 4 && bytes[0] == 'd' && bytes[1] == 'e' && bytes[2] == 'x') {
            score += 100;
            reasons.add(strings.t("scanner.type.dex"));
        }
        // ZIP container named as an APK
        if (bytes.length >= 4 && bytes[0] == 'P' && bytes[1] == 'K') {
            String lowerName = entryName.toLowerCase(Locale.US);
            if (lowerName.endsWith(".apk")) {
                score += 90;
                reasons.add(strings.t("scanner.type.apk"));
            }
        }
        // Each reason loses at most one leading decision prefix, tested in the order BLOCK, WARN,
        // ALLOW, so "WARN SCANNER: a.sh score=70; Script" becomes "a.sh score=70; Script" inside
        // the new report.
        List<String> stripped = new ArrayList<>(unnamed.CollectionUtils3.sizeOrDefault(reasons));
        for (String reason : reasons) {
            stripped.add(unnamed.StringUtils.removePrefix(unnamed.StringUtils.removePrefix(unnamed.StringUtils.removePrefix(reason, "BLOCK SCANNER: "), "WARN SCANNER: "), "ALLOW SCANNER: "));
        }
        return buildReport(entryName, score, stripped);
    }

    /**
     * Throws the unchecked ScannerInactiveException with the localized stopped message when active
     * is false, and does nothing otherwise.
     */
    public final void requireActive(boolean active) {
        if (!active) {
            throw new ScannerInactiveException(strings.t("scanner.stopped"));
        }
    }

    /**
     * Pairs each sample name with its entry report; when an analyzer is set, the samples go to it
     * rather than to the heuristic.
     */
    public final List<Pair> selfTestSamples() {
        List<Pair> samples = SELF_TEST_SAMPLES;
        List<Pair> result = new ArrayList<>(unnamed.CollectionUtils3.sizeOrDefault(samples));
        for (Pair sample : samples) {
            String name = (String) sample.first;
            long size = ((Number) sample.second).longValue();
            ScannerReport report = analyzeArchiveEntry(name, size);
            result.add(new Pair(name, report));
        }
        return result;
    }

    /**
     * Exposes the shared sample list; the constructor that takes a marker only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<Pair> getSELF_TEST_SAMPLES() {
            return SELF_TEST_SAMPLES;
        }
    }
}
