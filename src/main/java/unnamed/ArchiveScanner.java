/*
 * Scores archive contents for extraction risk in two passes. scanEntry turns one entry's metadata
 * into an EntryReport by running independent path, name, extension, header, size and hash rules.
 * Each rule that fires adds a Finding with a risk delta, and the deltas are summed into a score
 * and a RiskLevel2. buildArchiveReport then takes the finished entry reports, adds archive-wide
 * findings about file count and total size, and combines them with the worst entry score. Both
 * passes read signatures, version strings and level-keyed recommendation text from the shared
 * SecurityDatabase, and fall back to built-in text when a level has no entry.
 */
package unnamed;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class ArchiveScanner {

    /**
     * Supplies hash signatures, the recommendation text for each risk level, and the version
     * strings copied into archive reports.
     */
    public final SecurityDatabase context;

    /**
     * Lower-case extensions without the dot that draw a dangerous-extension finding. The set
     * overlaps the script and Android sets, so one extension can add several findings.
     */
    public final Set executableExtensions;

    public final Set scriptExtensions;

    /**
     * Members get a dangerous-extension delta of 35 instead of 40, and also add their own
     * android-payload finding.
     */
    public final Set androidPayloadExtensions;

    /**
     * Contains jar as well, so a jar inside a subfolder collects executable, Android and
     * nested-archive findings.
     */
    public final Set archiveExtensions;

    /**
     * Compared with the whole lower-cased file name. A match adds a zero-delta system-junk finding
     * and suppresses both the hidden-file and the unknown-type findings.
     */
    public final Set junkFileNames;

    /**
     * Matched against the end of the lower-cased name with a leading dot added, so photo.jpg.exe
     * matches jpg.exe, but a file named exactly jpg.exe does not.
     */
    public final Set doubleExtensionSuffixes;

    public ArchiveScanner(SecurityDatabase context) {
        this.context = context;
        this.executableExtensions = ByteArrays.setOf(new String[]{"exe", "bat", "cmd", "ps1", "vbs", "js", "jse", "wsf", "scr", "com", "pif", "msi", "apk", "dex", "jar", "so", "dll", "sh", "run"});
        this.scriptExtensions = ByteArrays.setOf(new String[]{"bat", "cmd", "ps1", "vbs", "js", "jse", "wsf", "sh", "run"});
        this.androidPayloadExtensions = ByteArrays.setOf(new String[]{"apk", "dex", "so", "jar"});
        this.archiveExtensions = ByteArrays.setOf(new String[]{"zip", "rar", "rar5", "7z", "saz", "jar"});
        this.junkFileNames = ByteArrays.setOf(new String[]{".nomedia", ".ds_store", "thumbs.db", "desktop.ini"});
        this.doubleExtensionSuffixes = ByteArrays.setOf(new String[]{"jpg.exe", "jpeg.exe", "png.exe", "gif.exe", "pdf.exe", "doc.exe", "docx.exe", "txt.exe", "mp4.exe", "zip.exe", "rar.exe", "7z.exe"});
    }

    /**
     * Runs every rule against one entry and never stops early, so findings accumulate. Rule order
     * matters only for unknown-type, which looks back for a system-junk finding. Example: a
     * top-level run.sh gets dangerous-extension 40 and script 40, a total of 80, which is HIGH
     * when no other rule fires.
     */
    public final EntryReport scanEntry(EntryMetadata entry) {
        byte[] preview = entry.headBytes;
        ArrayList findings = new ArrayList();
        ArrayList signatureMatches = new ArrayList();

        // Backslashes become forward slashes first, so the name split, the depth count and the
        // nested-archive test all treat Windows separators as folder breaks.
        String path = StringUtils2.replaceChar(entry.path, '\\', '/');
        String fileName = StringUtils.substringAfterLast(path, '/', path);
        // The extension is the lower-cased text after the last dot, or empty when the name has no
        // dot; a.tar.gz yields gz.
        String extension = StringUtils.substringAfterLast(fileName.toLowerCase(Locale.ROOT), '.', "");
        String mediaType = ArchiveUtils.mediaTypeForExtension(fileName);

        if (StringUtils.isEmpty(path)) {
            findings.add(new Finding("empty-path", ThreatIndicator.SUSPICIOUS_FILENAME, 20, RiskLevel2.MEDIUM, "Archive entry has an empty path.", "Skip this entry."));
        }

        String lowerRaw = path.toLowerCase(Locale.ROOT);

        if (StringUtils.startsWithOrRegion(lowerRaw, false, "../") || StringUtils.startsWithOrRegion(lowerRaw, false, "..\\") || StringUtils.startsWithOrRegion(lowerRaw, false, "%2e%2e%2f") || StringUtils.startsWithOrRegion(lowerRaw, false, "%2e%2e\\")) {
            findings.add(new Finding("path-traversal", ThreatIndicator.PATH_TRAVERSAL, 100, RiskLevel2.CRITICAL, "Entry attempts to escape the selected extraction folder.", "Do not extract this archive."));
        }

        // Matches a drive letter, a colon and a separator at the start, as in C:/x. The check runs
        // on the already normalized path.
        boolean matchesWindowsAbsolute = Pattern.compile("^[a-zA-Z]:[\\/].*").matcher(path).matches();

        if (StringUtils.startsWithChar(path, '/') || StringUtils.startsWithChar(path, '\\') || matchesWindowsAbsolute) {
            findings.add(new Finding("absolute-path", ThreatIndicator.ABSOLUTE_PATH, 80, RiskLevel2.HIGH, "Entry uses an absolute filesystem path.", "Extract only after manually reviewing paths."));
        }

        if (path.length() > 180) {
            findings.add(new Finding("very-long-path", ThreatIndicator.VERY_LONG_PATH, 30, RiskLevel2.MEDIUM, "Entry path is unusually long.", "Review before extraction."));
        }

        // Depth is the number of slashes in the normalized path, so a/b/c.txt has depth 2. A depth
        // above 20 draws deep-nesting.
        int depth = 0;

        for (int index = 0; index < path.length(); index++) {
            char charAt = path.charAt(index);

            if (charAt == '/') {
                depth++;
            }
        }

        if (depth > 20) {
            findings.add(new Finding("deep-nesting", ThreatIndicator.DEEP_NESTING, 30, RiskLevel2.MEDIUM, "Entry is nested very deeply inside folders.", "Extract to a controlled folder only."));
        }

        if (TextSanitizer.bidiControlPattern.containsMatch(fileName)) {
            findings.add(new Finding("unicode-spoofing", ThreatIndicator.UNICODE_SPOOFING, 50, RiskLevel2.HIGH, "Filename contains invisible or right-to-left Unicode characters.", "Rename or skip this file."));
        }

        if (TextSanitizer.controlCharPattern.containsMatch(fileName)) {
            findings.add(new Finding("control-characters", ThreatIndicator.CONTROL_CHARACTER, 40, RiskLevel2.HIGH, "Filename contains control characters.", "Skip this file."));
        }

        // A leading dot marks a hidden file, unless the whole lower-cased name is a junk name such
        // as .ds_store, which is reported as system junk instead.
        if (StringUtils.startsWithChar(fileName.toLowerCase(Locale.ROOT), '.') && !this.junkFileNames.contains(fileName.toLowerCase(Locale.ROOT))) {
            findings.add(new Finding("hidden-file", ThreatIndicator.HIDDEN_FILE, 10, RiskLevel2.LOW, "Hidden file inside archive.", "Review hidden files before extraction."));
        }

        // Paths beginning with __macosx/ also count as junk, whatever their own name. The zero
        // delta leaves the score unchanged.
        if (this.junkFileNames.contains(fileName.toLowerCase(Locale.ROOT)) || StringUtils2.startsWithOrRegion(path.toLowerCase(Locale.ROOT), false, "__macosx/")) {
            findings.add(new Finding("system-junk", ThreatIndicator.SYSTEM_JUNK, 0, RiskLevel2.LOW, "System helper file detected.", "It is safe to skip this file."));
        }

        // Only a name with no dot at all draws no-extension. The empty-name test keeps a path that
        // ends in a slash from being flagged here.
        if (!StringUtils.contains(fileName, '.') && !StringUtils.isEmpty(fileName)) {
            findings.add(new Finding("no-extension", ThreatIndicator.NO_EXTENSION, 10, RiskLevel2.LOW, "File has no extension.", "Review file details before opening."));
        }

        // Extension findings stack. An apk gets 35 here plus 35 for android-payload, a total of
        // 70; an sh file gets 40 here plus 40 as a script, a total of 80.
        if (this.executableExtensions.contains(extension)) {
            findings.add(new Finding("dangerous-extension-".concat(extension), ThreatIndicator.DANGEROUS_EXTENSION, this.androidPayloadExtensions.contains(extension) ? 35 : 40, RiskLevel2.HIGH, MiscUtils.concatThreeStrings("Executable or script-like file .", extension, " found inside archive."), "Do not run files from unknown archives."));
        }

        if (this.scriptExtensions.contains(extension)) {
            findings.add(new Finding("script-".concat(extension), ThreatIndicator.SCRIPT, 40, RiskLevel2.HIGH, MiscUtils.concatThreeStrings("Script file .", extension, " can execute commands."), "Do not run this script unless you trust it."));
        }

        if (this.androidPayloadExtensions.contains(extension)) {
            findings.add(new Finding("android-payload-".concat(extension), ThreatIndicator.ANDROID_PAYLOAD, 35, RiskLevel2.HIGH, MiscUtils.concatThreeStrings("Android-related executable payload .", extension, " found."), "Install or load only from trusted sources."));
        }

        Set suffixes = this.doubleExtensionSuffixes;

        if (!suffixes.isEmpty()) {
            Iterator it = suffixes.iterator();

            while (true) {
                if (it.hasNext()) {
                    Object element = it.next();
                    String suffix = (String) element;

                    // The loop stops at the first matching suffix, so a name adds at most one
                    // double-extension finding. photo.jpg.exe adds 60 here on top of 40 for its
                    // exe extension, which makes 100.
                    if (fileName.toLowerCase(Locale.ROOT).endsWith("." + suffix)) {
                        findings.add(new Finding("double-extension", ThreatIndicator.SUSPICIOUS_DOUBLE_EXTENSION, 60, RiskLevel2.HIGH, "Filename uses a suspicious double extension.", "Treat this as deceptive and skip it."));

                        break;
                    }
                } else {
                    break;
                }
            }
        }

        // Only entries with a folder part before the last slash count as nested. dir/inner.zip is
        // flagged; a top-level inner.zip is not, because the text before the last slash is then
        // empty.
        if (this.archiveExtensions.contains(extension) && !StringUtils.isEmpty(StringUtils.substringBeforeLast(path, '/', ""))) {
            findings.add(new Finding("archive-inside-archive", ThreatIndicator.ARCHIVE_IN_ARCHIVE, 20, RiskLevel2.MEDIUM, "Archive nested inside another archive.", "Scan nested archives separately before extraction."));
        }

        if (ArchiveUtils.isMimeMismatch(fileName, preview)) {
            findings.add(new Finding("magic-mismatch", ThreatIndicator.MIME_MISMATCH, 50, RiskLevel2.HIGH, "File extension does not match detected file header.", "Do not open until manually verified."));
        }

        long declaredSize = entry.size;

        long compressed = entry.compressedSize;

        // The ratio uses integer division, needs both sizes to be positive, and needs the declared
        // size to be above 50 MiB. Example: 62914560 bytes from 500000 compressed gives 125, so
        // the rule fires; an entry of 40 MiB never fires, whatever its ratio.
        if (declaredSize > 0 && compressed > 0 && declaredSize / Math.max(compressed, 1) >= 100 && declaredSize > 52428800) {
            findings.add(new Finding("high-compression-ratio", ThreatIndicator.HIGH_COMPRESSION_RATIO, 70, RiskLevel2.HIGH, "Compressed size is much smaller than extracted size.", "This may be a zip bomb; avoid extraction."));
        }

        // Unknown types are not reported for entries already flagged as system junk.
        if (mediaType.equals("unknown")) {
            // Reads the findings gathered so far, so this block must stay after the junk rule. A
            // junk file with an unknown media type gets no unknown-type finding.
            boolean isJunk = false;

            Iterator findingIterator = findings.iterator();

            while (findingIterator.hasNext()) {
                Finding finding = (Finding) findingIterator.next();

                if (finding.indicator == ThreatIndicator.SYSTEM_JUNK) {
                    isJunk = true;

                    break;
                }
            }

            if (!isJunk) {
                findings.add(new Finding("unknown-type", ThreatIndicator.UNKNOWN_TYPE, 10, RiskLevel2.LOW, "File type is unknown to the local rules.", "Review manually before opening."));
            }
        }

        String sha256 = entry.sha256;

        // The hash is lower-cased once and reused in the report. A null or empty hash skips
        // signature matching entirely.
        String normalizedSha = sha256 != null ? sha256.toLowerCase(Locale.ROOT) : null;

        if (normalizedSha != null && !StringUtils.isEmpty(normalizedSha)) {
            Iterable signatures = this.context.signatures;
            ArrayList matchingSignatures = new ArrayList();
            Iterator signatureIterator = signatures.iterator();

            while (true) {
                if (signatureIterator.hasNext()) {
                    Object element = signatureIterator.next();
                    SecuritySignature signature = (SecuritySignature) element;

                    // Only signatures of type sha256 are compared, and the comparison ignores
                    // case. Every match is kept, so duplicate signatures yield duplicate findings.
                    if (signature.type.equals("sha256") && signature.value.equalsIgnoreCase(normalizedSha)) {
                        matchingSignatures.add(element);
                    }
                } else {
                    break;
                }
            }

            Iterator matchIterator = matchingSignatures.iterator();

            while (matchIterator.hasNext()) {
                Object element = matchIterator.next();
                SecuritySignature signature = (SecuritySignature) element;

                String signatureId = signature.signatureId;

                String explanation = signature.explanation;

                signatureMatches.add(new SignatureMatch(signatureId, signature.type, signature.name, signature.riskDelta, explanation));

                String findingId = signature.signatureId;

                int score = signature.riskDelta;

                // The signature's riskDelta goes straight into the entry total. At 100 or more the
                // finding is marked critical; below that it is marked as a known safe sample.
                RiskLevel2 riskLevel = score >= 100 ? RiskLevel2.CRITICAL : RiskLevel2.SAFE;

                String recommendation = score >= 100 ? "Do not extract this file." : "Known safe sample match.";

                findings.add(new Finding(findingId, ThreatIndicator.SIGNATURE_MATCH, score, riskLevel, explanation, recommendation));
            }
        }

        int total = 0;

        Iterator sumIterator = findings.iterator();

        while (sumIterator.hasNext()) {
            Object element = sumIterator.next();
            Finding finding = (Finding) element;
            total += finding.riskDelta;
        }

        // The raw sum of all deltas, signature deltas included, goes through clampInt with 100 as
        // the limit before the level is chosen.
        int score = ArchiveUtils2.clampInt(total, 100);

        // A score of 0 is SAFE, other scores up to 20 are LOW, up to 50 MEDIUM, up to 80 HIGH, and
        // anything higher is CRITICAL. An apk scoring 70 is HIGH.
        RiskLevel2 riskLevel = score == 0 ? RiskLevel2.SAFE : score <= 20 ? RiskLevel2.LOW : score <= 50 ? RiskLevel2.MEDIUM : score <= 80 ? RiskLevel2.HIGH : RiskLevel2.CRITICAL;

        Map map = this.context.recommendationsRu;
        String levelKey = riskLevel.name().toLowerCase(Locale.ROOT);
        // Database text is looked up by the lower-cased level name, such as high. Only when that
        // key is missing does the built-in text below apply, chosen by the level's ordinal; any
        // other ordinal goes to throwArchiveRuntime.
        String recommendation = (String) map.get(levelKey);

        if (recommendation == null) {
            switch (riskLevel.ordinal()) {
                case 0:
                    recommendation = "Safe to extract.";
                    break;
                case 1:
                    recommendation = "Review the files, then extract normally.";
                    break;
                case 2:
                    recommendation = "Extract only files you trust.";
                    break;
                case 3:
                    recommendation = "Review manually and avoid running executable content.";
                    break;
                case 4:
                    recommendation = "Blocked because of critical risk.";
                    break;
                case 5:
                    recommendation = "Security analysis could not determine the risk.";
                    break;
                default:
                    ArchiveErrors.throwArchiveRuntime();
                    return null;
            }
        }

        // The report keeps the original sizes and the lower-cased hash or null. It also holds a
        // space-joined rendering of the first 16 header bytes, or null when no header bytes were
        // read.
        return new EntryReport(path, fileName, entry.size, entry.compressedSize, ArchiveUtils.detectMimeType(preview, fileName), mediaType, normalizedSha, preview != null ? CollectionUtils.joinToString(ByteArrays.firstBytes(preview, 16), " ", null, null, new ValueConverter(19), 30) : null, score, riskLevel, findings, signatureMatches, recommendation);
    }

    /**
     * Combines entry reports that are already scanned; it does not rescan entries, and it passes
     * archiveSizeBytes through unchanged.
     */
    public final ArchiveRiskReport buildArchiveReport(String source, List entries, long archiveSizeBytes) {
        ArrayList archiveFindings = new ArrayList();

        long uncompressed = 0;

        Iterator entryIterator = entries.iterator();

        while (entryIterator.hasNext()) {
            Object element = entryIterator.next();
            EntryReport report = (EntryReport) element;
            // Negative entry sizes count as 0, so they cannot shrink the uncompressed total.
            uncompressed += Math.max(report.sizeBytes, (long) 0);
        }

        if (entries.size() > 10000) {
            archiveFindings.add(new Finding("huge-file-count", ThreatIndicator.HUGE_FILE_COUNT, 60, RiskLevel2.HIGH, "Archive contains more than 10,000 files.", "Extract only after manual review."));
        }

        // The size threshold is 20 MiB, and this rule can fire together with the file-count rule.
        // Example: 12000 entries totalling 10 MiB add 60 plus 40, which is 100 before the entry
        // score is added.
        if (entries.size() > 5000 && uncompressed < 20971520) {
            archiveFindings.add(new Finding("many-tiny-files", ThreatIndicator.ZIP_BOMB_INDICATOR, 40, RiskLevel2.MEDIUM, "Archive contains many tiny files.", "Avoid extracting to sensitive folders."));
        }

        Iterator scoreIterator = entries.iterator();

        Integer maxEntryScore;

        if (!scoreIterator.hasNext()) {
            maxEntryScore = null;
        } else {
            maxEntryScore = ((EntryReport) scoreIterator.next()).riskScore;

            while (scoreIterator.hasNext()) {
                Integer candidate = ((EntryReport) scoreIterator.next()).riskScore;

                if (maxEntryScore.compareTo(candidate) < 0) {
                    maxEntryScore = candidate;
                }
            }
        }

        // The archive score starts from the single worst entry score, not from a sum over entries.
        // An empty entry list gives 0.
        int securityScore = maxEntryScore != null ? maxEntryScore : 0;

        int total = 0;

        Iterator sumIterator = archiveFindings.iterator();

        while (sumIterator.hasNext()) {
            Object element = sumIterator.next();
            Finding finding = (Finding) element;
            total += finding.riskDelta;
        }

        // Example: a worst entry of 45 plus 40 for 6000 tiny files sends 85 to clampInt, which
        // falls in CRITICAL.
        int score = ArchiveUtils2.clampInt(securityScore + total, 100);

        RiskLevel2 riskLevel = score == 0 ? RiskLevel2.SAFE : score <= 20 ? RiskLevel2.LOW : score <= 50 ? RiskLevel2.MEDIUM : score <= 80 ? RiskLevel2.HIGH : RiskLevel2.CRITICAL;

        ArrayList allFindings = new ArrayList();

        Iterator findingsIterator = entries.iterator();

        while (findingsIterator.hasNext()) {
            Object element = findingsIterator.next();
            EntryReport report = (EntryReport) element;
            ListUtils.addAll(report.findings, allFindings);
        }

        // Archive-level and entry findings are merged, sorted with SortComparator(15), and cut to
        // the first five.
        List topFindings = CollectionUtils.take(CollectionUtils.sortedWith(CollectionUtils.plus(archiveFindings, allFindings), new SortComparator(15)), 5);

        String generatedAt = Instant.now().toString();

        String databaseVersion = this.context.databaseVersion;

        String rulesVersion = this.context.rulesVersion;

        String signaturesVersion = this.context.signaturesVersion;

        int totalFiles = entries.size();

        // Uses the same lookup and fallback as scanEntry, this time for the archive-level risk.
        Map map = this.context.recommendationsRu;
        String levelKey = riskLevel.name().toLowerCase(Locale.ROOT);
        String recommendation = (String) map.get(levelKey);

        if (recommendation == null) {
            switch (riskLevel.ordinal()) {
                case 0:
                    recommendation = "Safe to extract.";
                    break;
                case 1:
                    recommendation = "Review the files, then extract normally.";
                    break;
                case 2:
                    recommendation = "Extract only files you trust.";
                    break;
                case 3:
                    recommendation = "Review manually and avoid running executable content.";
                    break;
                case 4:
                    recommendation = "Blocked because of critical risk.";
                    break;
                case 5:
                    recommendation = "Security analysis could not determine the risk.";
                    break;
                default:
                    ArchiveErrors.throwArchiveRuntime();
                    return null;
            }
        }

        List recommendations = ArchiveTasks2.singletonList(recommendation);

        // source fills both of the first two report fields. totalFiles follows the size of the
        // entry list, junk entries included.
        return new ArchiveRiskReport(source, source, generatedAt, databaseVersion, rulesVersion, signaturesVersion, totalFiles, archiveSizeBytes, uncompressed, riskLevel, score, topFindings, entries, recommendations);
    }
}
