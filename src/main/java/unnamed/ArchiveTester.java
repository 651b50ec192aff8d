/*
 * Checks an archive before extraction and reports whether it may be extracted. It hashes the
 * source, detects the format, lists entries through the handler registered for that format, and
 * collects issues for unsafe paths, case-folded duplicates, file/directory clashes, size and count
 * limits and scanner findings. A full integrity test runs only when nothing critical was found.
 * testFromStream$default first copies a one-shot stream into a temp file, because testArchive
 * opens the source several times. The result is safe only when no issue is CRITICAL.
 */
package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.domain.security.SafeArchivePath;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ArchiveTester {

    /**
     * Rates each entry from its path, size, compressed size and hash; its inner scanner builds the
     * archive-wide summary report.
     */
    public final FileRequestClient scanner;

    /**
     * Supplies maxEntrySize, maxTotalExtractSize and maxFiles; a check fails only when a value is
     * strictly greater than its limit.
     */
    public final ArchivePolicy limits;

    /**
     * Keys each handler by its format in list order; a later handler with the same format replaces
     * the earlier one.
     */
    public final LinkedHashMap handlers;

    /**
     * Scanner rule ids that block an entry outright, whatever their riskDelta.
     */
    public final Set blockedRules;

    public ArchiveTester(FileRequestClient scanner, ArchivePolicy limits, List<ArchiveHandler> handlers) {
        this.scanner = scanner;
        this.limits = limits;
        int capacity = MapUtils.mapCapacity(CollectionUtils3.sizeOrDefault(handlers));
        // The map starts with at least 16 slots, so a short handler list still gets the default
        // capacity.
        LinkedHashMap byFormat = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator iterator = handlers.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            ArchiveHandler it = (ArchiveHandler) item;
            byFormat.put(it.getFormat(), item);
        }
        this.handlers = byFormat;
        this.blockedRules = ByteArrays.setOf(new String[] {"path-traversal", "encoded-path-traversal", "absolute-path"});
    }

    /**
     * Builds a failed result with no entries, no summary and a single CRITICAL issue, with safe
     * and passwordRequired both false; hashes is null when hashing itself failed.
     */
    public static ArchiveResult errorResult(String name, ArchiveFormat2 fmt, String code, String msg, ArchiveHashResult hashes) {
        List singletonList = ArchiveTasks2.singletonList(new ArchiveVerificationIssue(code, msg, RiskLevel2.CRITICAL, null));
        List emptyList = EmptyLists.INSTANCE;
        return new ArchiveResult(name, fmt, emptyList, null, singletonList, false, false, hashes, 192);
    }

    /**
     * Applies default arguments by mask value: 4 replaces progress with a ValueConverter(7), 16
     * replaces set with an empty set, and 32 forces skipIntegrityTest to false. For example, mask
     * 20 (4 + 16) drops both the given progress and the allowed paths but keeps skipIntegrityTest
     * as passed.
     */
    public static ArchiveResult testFromStream$default(ArchiveTester archiveTester, ArchiveSource2 archiveSource, char[] password, Transformer2 progress, ResultSupplier cancelled, Set set, boolean skipIntegrityTest, int mask) {
        try {
            Transformer2 progressCallback = (mask & 4) != 0 ? new ValueConverter(7) : progress;
            Set allowedRawPaths = (mask & 16) != 0 ? Collections.emptySet() : set;
            boolean skip = (mask & 32) != 0 ? false : skipIntegrityTest;
            // The stream is copied into a temp file so the archive can be reopened while testing.
            File tempFile = File.createTempFile("saz-preflight-", ".archive");
            // The temp file is deleted on both the success and the failure path, and an error from
            // the delete is ignored so it cannot hide the result or the original failure.
            try {
                Closeable openStream = (Closeable) archiveSource.open.get();
                try {
                    InputStream input = (InputStream) openStream;

                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    BufferedOutputStream output = new BufferedOutputStream(fileOutputStream, 8192);
                    try {
                        BufferedOutputStream out = output;

                        byte[] buf = new byte[8192];
                        long total = 0;
                        while (true) {
                            // Cancellation is polled before each read of up to 8192 bytes, so a
                            // cancel takes effect within one buffer and is thrown as
                            // ArchiveError.Cancelled.
                            if ((Boolean) cancelled.get()) {
                                throw new ArchiveError.Cancelled();
                            }
                            int read = input.read(buf);
                            if (read < 0) {
                                break;
                            }
                            total += read;
                            // The running total is checked before the write, so copying stops once
                            // the source passes 8 GiB (8589934592 bytes); a source of exactly that
                            // size is accepted.
                            if (total > 8589934592L) {
                                throw new ArchiveError.SizeLimitExceeded("raw archive exceeds the 8589934592-byte source limit");
                            }
                            out.write(buf, 0, read);
                        }
                    } catch (Throwable outputError) {
                        ArchivePreviewUi.closeFinally(output, outputError);
                        throw outputError;
                    }
                    // The output is closed before the input and before testing, so the temp file
                    // is complete when testArchive reopens it.
                    output.close();
                } catch (Throwable inputError) {
                    ArchivePreviewUi.closeFinally(openStream, inputError);
                    throw inputError;
                }
                ArchivePreviewUi.closeFinally(openStream, null);
                // The copy is wrapped with the original display name, so the result names the
                // source and not the temp file.
                ArchiveResult testArchive = archiveTester.testArchive(new ArchiveSource2(archiveSource.displayName, new StreamOpener(tempFile, 2)), password, progressCallback, cancelled, allowedRawPaths, skip);
                try {
                    tempFile.delete();
                } catch (Throwable ignored) {
                }
                return testArchive;
            } catch (Throwable failure) {
                try {
                    tempFile.delete();
                } catch (Throwable ignored) {
                }
                throw failure;
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the I/O above leave unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the steps in a fixed order: hashing, format detection, listing, path normalization,
     * per-entry and cross-entry checks, scanning, limits, then the optional integrity test. A
     * preflight, format or listing failure returns a failed result instead of throwing;
     * cancellation noticed after a hashing failure or during the integrity test is thrown as
     * Cancelled.
     */
    public final ArchiveResult testArchive(ArchiveSource2 source, char[] password, Transformer2 progress, ResultSupplier cancelled, Set<String> allowedRawPaths, boolean skipIntegrityTest) {
        try {
            ArrayList issues = new ArrayList();
            String name = source.displayName;
            List entries = EmptyLists.INSTANCE;
            ResultSupplier opener;
            ArchiveHashResult hashes;
            try {
                opener = source.open;
                // Digests are computed before any parsing. On failure, a pending cancel turns it
                // into Cancelled; otherwise the result reports hash-preflight-failed with format
                // UNKNOWN and no hashes.
                hashes = ArchiveUtils.computeDigests(name, opener, cancelled);
            } catch (PreflightException preflightError) {
                if ((Boolean) cancelled.get()) {
                    throw new ArchiveError.Cancelled();
                }
                return errorResult(name, ArchiveFormat2.UNKNOWN, "hash-preflight-failed", "Archive identity could not be established before parsing", null);
            }
            // The format comes from the opened content, and resolveExtractor sorts it into
            // unrecognized, detected-only or supported (EmptyInstance); any other resolution
            // reaches throwArchiveRuntime at the end.
            ArchiveFormat2 format = ArchiveSignatures.detectFormat(opener);
            SingletonBase resolution = ArchiveFormats.resolveExtractor(format);
            if (resolution instanceof UnrecognizedFormat) {
                return errorResult(name, format, "unsupported-format", "Unknown or unrecognized archive format", hashes);
            }
            if (resolution instanceof DetectedOnlyMessage) {
                return errorResult(name, format, "detected-only-format", "Format detected (" + format.name() + ") but secure extraction is not implemented in this build", hashes);
            }
            if (resolution instanceof EmptyInstance) {
                ArchiveHandler handler = (ArchiveHandler) this.handlers.get(format);
                if (handler == null) {
                    return errorResult(name, format, "unsupported-format", "Format " + format.name() + " is supported but no handler was registered in this tester instance", hashes);
                }
                try {
                    // WrongPassword from listing yields a result with passwordRequired true. Any
                    // other error becomes list-failed, using a fixed text when the message is
                    // null.
                    entries = handler.list(source, password);
                } catch (ArchiveError.WrongPassword e) {
                    List singletonList = ArchiveTasks2.singletonList(new ArchiveVerificationIssue("password-required", "Password is required or authentication failed", RiskLevel2.CRITICAL, null));
                    return new ArchiveResult(source.displayName, format, entries, null, singletonList, false, true, hashes, 128);
                } catch (Throwable e2) {
                    String message = e2.getMessage();
                    if (message == null) {
                        message = "Could not read archive entries";
                    }
                    List singletonList2 = ArchiveTasks2.singletonList(new ArchiveVerificationIssue("list-failed", message, RiskLevel2.CRITICAL, null));
                    return new ArchiveResult(source.displayName, format, entries, null, singletonList2, false, false, hashes, 192);
                }
                ArrayList normalized = new ArrayList(CollectionUtils3.sizeOrDefault(entries));
                for (ArchiveEntry entry : (List<ArchiveEntry>) entries) {
                    // Each raw path is normalized by SafeArchivePath with the arguments 240 and
                    // 24. A failed normalization marks the entry blocked, and its reasons join the
                    // entry's riskReasons with duplicates removed.
                    SafeArchivePath.Result path = SafeArchivePath.INSTANCE.normalize(entry.rawPath, 240, 24);
                    normalized.add(ArchiveEntry.copy(entry, path.getNormalizedPath(), 0L, entry.blocked || !path.getOk(), null, CollectionUtils.distinct(CollectionUtils.plus(entry.riskReasons, path.getReasons())), 1533));
                }

                // Maps each lower-cased normalized path to the first raw path seen. For example,
                // unblocked a/B.txt then a/b.txt both fold to a/b.txt, so the second raises
                // duplicate-normalized-path.
                Map seenNorm = new LinkedHashMap();
                for (ArchiveEntry e3 : (List<ArchiveEntry>) normalized) {
                    String entryRaw = e3.rawPath;
                    String entryNorm = e3.normalizedPath;
                    long entrySize = e3.size;
                    // Uses the entry's size after normalization; equal to maxEntrySize is allowed.
                    if (entrySize > this.limits.maxEntrySize) {
                        issues.add(new ArchiveVerificationIssue("entry-size-limit", "File is bigger than allowed extraction limit", RiskLevel2.CRITICAL, entryRaw));
                    }
                    for (String reason : (List<String>) e3.riskReasons) {
                        RiskLevel2 sev;
                        // Every risk reason becomes its own issue: named path problems are
                        // CRITICAL or HIGH, and any other reason string gets MEDIUM.
                        switch (reason) {
                            case "absolute-path":
                                sev = RiskLevel2.CRITICAL;
                                break;
                            case "encoded-path-traversal":
                                sev = RiskLevel2.CRITICAL;
                                break;
                            case "device-skipped":
                                sev = RiskLevel2.HIGH;
                                break;
                            case "hardlink-skipped":
                                sev = RiskLevel2.HIGH;
                                break;
                            case "path-traversal":
                                sev = RiskLevel2.CRITICAL;
                                break;
                            case "reserved-name":
                                sev = RiskLevel2.HIGH;
                                break;
                            case "symlink-skipped":
                                sev = RiskLevel2.HIGH;
                                break;
                            case "too-deep":
                                sev = RiskLevel2.HIGH;
                                break;
                            case "empty-path":
                                sev = RiskLevel2.CRITICAL;
                                break;
                            case "path-too-long":
                                sev = RiskLevel2.HIGH;
                                break;
                            case "unicode-spoofing":
                                sev = RiskLevel2.HIGH;
                                break;
                            case "control-characters":
                                sev = RiskLevel2.HIGH;
                                break;
                            default:
                                sev = RiskLevel2.MEDIUM;
                                break;
                        }
                        issues.add(new ArchiveVerificationIssue(reason, "Unsafe or non-extractable archive path: " + reason, sev, entryRaw));
                    }
                    // Blocked entries are left out of the duplicate check, so only paths that
                    // would be extracted can clash.
                    if (!e3.blocked) {
                        String key = entryNorm.toLowerCase(Locale.ROOT);
                        if (seenNorm.putIfAbsent(key, entryRaw) != null) {
                            issues.add(new ArchiveVerificationIssue("duplicate-normalized-path", "Duplicate path after normalization: " + entryNorm, RiskLevel2.CRITICAL, entryRaw));
                        }
                    }
                }
                ArrayList entriesOnly = new ArrayList();
                for (ArchiveEntry entry : (List<ArchiveEntry>) normalized) {
                    // Only non-blocked, non-directory entries take part in the
                    // file-versus-directory conflict check.
                    if (!entry.directory && !entry.blocked) {
                        entriesOnly.add(entry);
                    }
                }

                ArrayList<String> filePaths = new ArrayList<>(CollectionUtils3.sizeOrDefault(entriesOnly));
                for (ArchiveEntry entry : (List<ArchiveEntry>) entriesOnly) {
                    filePaths.add(entry.normalizedPath);
                }
                for (String path : SafeArchivePath.INSTANCE.parentConflicts(filePaths)) {
                    issues.add(new ArchiveVerificationIssue("file-vs-directory-conflict", "File conflicts with a directory path: " + path, RiskLevel2.CRITICAL, path));
                }
                ArrayList riskyEntries = new ArrayList(CollectionUtils3.sizeOrDefault(normalized));
                for (ArchiveEntry original : (List<ArchiveEntry>) normalized) {
                    String entryNorm4 = original.normalizedPath;
                    // A blank normalized path falls back to the raw path, so the scanner always
                    // receives some path text.
                    String pathToScan = StringUtils.isBlank(entryNorm4) ? original.rawPath : entryNorm4;
                    long size = original.size;
                    long compressed = original.compressedSize;
                    String sha = original.sha256;
                    EntryReport entryReport = this.scanner.request(pathToScan, size, compressed, null, sha);
                    RiskLevel2 scanRisk = entryReport.riskLevel;
                    ArrayList findings = entryReport.findings;

                    boolean malwareBlocked = false;
                    for (Finding f : (List<Finding>) findings) {
                        // A finding blocks the entry if its rule id is in blockedRules, or if it
                        // starts with sig- and has riskDelta of at least 100; the first such
                        // finding ends the loop.
                        if (this.blockedRules.contains(f.ruleId) || (StringUtils.startsWithOrRegion(f.ruleId, false, "sig-") && f.riskDelta >= 100)) {
                            malwareBlocked = true;
                            break;
                        }
                    }
                    // A blocked entry adds a CRITICAL issue. Otherwise a HIGH or CRITICAL scan
                    // risk adds only a HIGH suspicious-entry issue, so scanner risk without a
                    // blocking finding never makes the archive unsafe.
                    if (malwareBlocked) {
                        issues.add(new ArchiveVerificationIssue("blocked-entry", "Blocked entry (path escape or malware sig): " + entryNorm4, RiskLevel2.CRITICAL, entryNorm4));
                    } else if (scanRisk == RiskLevel2.HIGH || scanRisk == RiskLevel2.CRITICAL) {
                        issues.add(new ArchiveVerificationIssue("suspicious-entry", "Suspicious executable or script: " + entryNorm4, RiskLevel2.HIGH, entryNorm4));
                    }

                    // Scanner risk is capped at HIGH unless the entry itself is blocked.
                    RiskLevel2 riskForList = malwareBlocked ? RiskLevel2.CRITICAL : (scanRisk.compareTo(RiskLevel2.HIGH) > 0 ? RiskLevel2.HIGH : scanRisk);
                    boolean blocked = original.blocked || malwareBlocked;
                    ArrayList ruleIds = new ArrayList(CollectionUtils3.sizeOrDefault(findings));
                    for (Finding f : (List<Finding>) findings) {
                        ruleIds.add(f.ruleId);
                    }
                    // The rescored copy keeps the earlier reasons and appends the scanner's rule
                    // ids, with duplicates removed.
                    riskyEntries.add(ArchiveEntry.copy(original, null, 0L, blocked, riskForList, CollectionUtils.distinct(CollectionUtils.plus(original.riskReasons, ruleIds)), 511));
                }

                ArrayList results = new ArrayList(CollectionUtils3.sizeOrDefault(riskyEntries));
                // Each rescored entry is scanned again, and these reports feed buildArchiveReport
                // for the summary.
                for (ArchiveEntry e5 : (List<ArchiveEntry>) riskyEntries) {
                    String pathToScan2 = e5.normalizedPath;
                    if (StringUtils.isBlank(pathToScan2)) {
                        pathToScan2 = e5.rawPath;
                    }
                    results.add(this.scanner.request(pathToScan2, e5.size, e5.compressedSize, null, e5.sha256));
                }
                ArchiveRiskReport summary = this.scanner.scanner.buildArchiveReport(name, results, -1L);

                // Negative sizes count as zero, so they never lower the total below the sum of the
                // known sizes.
                long totalOriginal = 0L;
                for (ArchiveEntry entry : (List<ArchiveEntry>) riskyEntries) {
                    long entrySize = entry.size;
                    if (entrySize < 0L) {
                        entrySize = 0L;
                    }
                    totalOriginal += entrySize;
                }
                if (totalOriginal > this.limits.maxTotalExtractSize) {
                    issues.add(new ArchiveVerificationIssue("total-size-limit", "Archive expands over configured total size limit", RiskLevel2.CRITICAL, null));
                }
                // The count covers every listed entry, including directories and blocked ones, and
                // it fails only above maxFiles.
                if (riskyEntries.size() > this.limits.maxFiles) {
                    issues.add(new ArchiveVerificationIssue("file-count-limit", "Archive contains too many files", RiskLevel2.CRITICAL, null));
                }
                // If any CRITICAL issue exists by now, handler.test is not run at all.
                boolean hasStructuralCritical = false;
                Iterator<?> it3 = issues.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    } else if (((ArchiveVerificationIssue) it3.next()).severity == RiskLevel2.CRITICAL) {
                        hasStructuralCritical = true;
                        break;
                    }
                }
                if (!skipIntegrityTest && !hasStructuralCritical) {
                    try {
                        // The handler receives the caller's progress and cancel callbacks and the
                        // allowed raw paths. Cancelled is rethrown, while wrong passwords and
                        // other failures become CRITICAL issues.
                        handler.test(source, password, progress, cancelled, allowedRawPaths);
                    } catch (ArchiveError.WrongPassword e6) {
                        issues.add(new ArchiveVerificationIssue("password-required", "Password is required or authentication failed", RiskLevel2.CRITICAL, null));
                    } catch (ArchiveError.Cancelled e7) {
                        throw e7;
                    } catch (Throwable e8) {
                        String message = e8.getMessage();
                        if (message == null) {
                            message = "Archive integrity test failed";
                        }
                        issues.add(new ArchiveVerificationIssue("integrity-test-failed", message, RiskLevel2.CRITICAL, null));
                    }
                }
                // hasCritical stays true only when no issue is CRITICAL, and that value becomes
                // the result's safe flag.
                boolean hasCritical = true;
                Iterator<?> it4 = issues.iterator();
                while (true) {
                    if (!it4.hasNext()) {
                        break;
                    } else if (((ArchiveVerificationIssue) it4.next()).severity == RiskLevel2.CRITICAL) {
                        hasCritical = false;
                        break;
                    }
                }
                boolean safe = hasCritical;
                boolean passwordRequired = false;
                // passwordRequired is set when any issue carries the password-required code,
                // whether it came from listing or from the integrity test.
                Iterator<?> it5 = issues.iterator();
                while (true) {
                    if (!it5.hasNext()) {
                        break;
                    } else if (Utils.equalsNullSafe(((ArchiveVerificationIssue) it5.next()).code, "password-required")) {
                        passwordRequired = true;
                        break;
                    }
                }
                return new ArchiveResult(source.displayName, format, riskyEntries, summary, issues, safe, passwordRequired, hashes, 128);
            }
            // Reached only when the resolution is none of the three kinds handled above; the null
            // return follows the throwing call.
            ArchiveErrors.throwArchiveRuntime();
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates with its own
        // type and nothing is returned.
        throw (T) thrown;
    }
}
