/*
 * Turns archive test and verification results into reports for callers. summarize and errorReport
 * build a SafetyScanResult, with classify choosing the verdict and severityOf mapping risk levels,
 * while toFileEntry builds a per-entry SafeEntry. verifyEntry detects the format from the source
 * stream, sends SAZ2 archives to the engine through verifySaz and every other format to
 * verifyGeneric, and turns any thrown error into an ERROR result through toErrorInfo. The instance
 * fields, all set once in the constructor, feed the tester, handlers and engine that these two
 * paths use.
 */
package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.engine.api.SazEngineImpl;
import com.ellalix.securesaz.engine.api.VerifyArchiveRequest;
import com.ellalix.securesaz.engine.api.VerifyMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ArchiveVerifier2 {

    public final Transformer2 messages;
    /**
     * Passed to each ArchiveTester that verifyGeneric creates.
     */
    public final FileRequestClient context;
    public final ArchivePolicy settings;
    /**
     * Built from the same policy object kept in settings, so the SAZ engine and the generic tester
     * run under one policy.
     */
    public final SazEngineImpl engine;
    /**
     * Given to the default handlers in verifyGeneric and read with get() for the key bytes in
     * verifySaz.
     */
    public final BooleanTaskSupplier bufferPool;

    public ArchiveVerifier2(FileRequestClient client,
                            File archiveFile,
                            ArchivePolicy requestData,
                            BooleanTaskSupplier cancelSignal,
                            Transformer2 callback) {
        this.context = client;
        this.settings = requestData;
        this.bufferPool = cancelSignal;
        this.messages = callback;
        this.engine = new SazEngineImpl(requestData);
    }

    public static SafetyScanResult summarize(String name, ArchiveResult result) {
        ScanVerdict status = classify(result);
        // Given the order of checks in classify, this comes down to result.safe holding and the
        // verdict being SAFE or SUSPICIOUS.
        boolean completed = result.safe && status != ScanVerdict.UNSUPPORTED
                && status != ScanVerdict.ENCRYPTED && status != ScanVerdict.ERROR;
        List<ArchiveEntry> entries = (List<ArchiveEntry>) result.entries;
        Iterable<ArchiveVerificationIssue> findings = (Iterable<ArchiveVerificationIssue>) result.issues;
        // sizeOrDefault only sets the list's starting capacity.
        ArrayList<PhxSafetyRisk> reportFindings = new ArrayList<>(CollectionUtils.sizeOrDefault(findings));
        for (ArchiveVerificationIssue finding : findings) {
            RiskLevel2 risk = finding.severity;
            String detail = finding.path;
            // Each finding becomes one PhxSafetyRisk: its path fills both detail slots, its code
            // both id slots, and only CRITICAL findings get the true flag.
            reportFindings.add(new PhxSafetyRisk(finding.code, severityOf(risk), risk == RiskLevel2.CRITICAL,
                    finding.message, detail, detail, finding.code));
        }
        // Deepest entry, counted in non-empty path segments below the archive root.
        Integer deepest = null;
        for (ArchiveEntry entry : entries) {
            int segments = 0;
            for (Object part : StringUtils.split(entry.normalizedPath, '/')) {
                if (((String) part).length() > 0) {
                    segments++;
                }
            }
            // Example: "a/b/c.txt" has 3 segments, giving depth 2; a top-level "x" gives 0; an
            // empty or all-slash path gives -1, which is clamped to 0 below.
            int depth = segments - 1;
            if (deepest == null || deepest < depth) {
                deepest = depth;
            }
        }
        int maxDepth;
        // With no entries, deepest stays null and the depth reported is 0.
        if (deepest != null) {
            int value = deepest;
            maxDepth = value < 0 ? 0 : value;
        } else {
            maxDepth = 0;
        }
        String formatName = result.format.name();
        ArchiveHashResult info = result.identity;
        // -1 stands for an unknown archive size when the result carries no identity.
        long archiveSize = info != null ? info.sizeBytes : -1L;
        long totalBytes = 0L;
        for (ArchiveEntry entry : entries) {
            long size = entry.size;
            // Negative entry sizes add nothing to the total.
            if (size < 0L) {
                size = 0L;
            }
            totalBytes += size;
        }
        int entryCount = entries.size();
        int blockedCount = 0;
        for (ArchiveEntry entry : entries) {
            if (entry.blocked) {
                blockedCount++;
            }
        }
        ArrayList<ArchiveVerificationIssue> minorFindings = new ArrayList<>();
        // Every finding is already in reportFindings; only the MEDIUM and LOW ones are also
        // repeated here as warning text.
        for (ArchiveVerificationIssue finding : findings) {
            RiskLevel2 risk = finding.severity;
            if (risk != RiskLevel2.MEDIUM && risk != RiskLevel2.LOW) {
                continue;
            }
            minorFindings.add(finding);
        }
        ArrayList<String> messages = new ArrayList<>(CollectionUtils.sizeOrDefault(minorFindings));
        for (ArchiveVerificationIssue finding : minorFindings) {
            messages.add(finding.message);
        }
        // Duplicates are dropped, so a message raised by several findings shows up once.
        List distinctMessages = CollectionUtils.distinct(messages);
        List warnings = CollectionUtils.plus(EmptyLists.INSTANCE, distinctMessages);
        return new SafetyScanResult(name, formatName, archiveSize, totalBytes, entryCount, blockedCount, maxDepth,
                completed, status, reportFindings, warnings);
    }

    /**
     * Report for an archive that could not be scanned: a single HIGH risk carrying the error code
     * (also as its id) and the user message, flagged true, with format "UNKNOWN", size -1, zero
     * counts, completed false and verdict ERROR.
     */
    public static SafetyScanResult errorReport(String name, PhxMobileError error) {
        String code = error.code;
        String message = error.userMessage;
        List reportFindings = CollectionUtils.listOf(new PhxSafetyRisk(code, RiskLevel2.HIGH, true, message, null, null, code));
        return new SafetyScanResult(name, "UNKNOWN", -1L, 0L, 0, 0, 0, false, ScanVerdict.ERROR, reportFindings,
                EmptyLists.INSTANCE);
    }

    /**
     * Checks run in a fixed priority and the first match wins: unsupported format, password
     * required, unsafe, then high-risk entries or HIGH findings. For example, an archive that
     * needs a password and is also unsafe reports ENCRYPTED, not BLOCKED.
     */
    public static ScanVerdict classify(ArchiveResult result) {
        if (result.format == ArchiveFormat2.UNKNOWN) {
            return ScanVerdict.UNSUPPORTED;
        }
        List<ArchiveVerificationIssue> findings = (List<ArchiveVerificationIssue>) result.issues;
        for (ArchiveVerificationIssue finding : findings) {
            // A known format still counts as UNSUPPORTED when any finding carries one of these two
            // codes.
            if (Utils.equalsNullSafe(finding.code, "unsupported-format")
                    || Utils.equalsNullSafe(finding.code, "detected-only-format")) {
                return ScanVerdict.UNSUPPORTED;
            }
        }
        if (result.passwordRequired) {
            return ScanVerdict.ENCRYPTED;
        }
        if (!result.safe) {
            return ScanVerdict.BLOCKED;
        }
        List<ArchiveEntry> entries = (List<ArchiveEntry>) result.entries;
        for (ArchiveEntry entry : entries) {
            RiskLevel2 risk = entry.riskLevel;
            if (risk == RiskLevel2.HIGH || risk == RiskLevel2.CRITICAL) {
                return ScanVerdict.SUSPICIOUS;
            }
        }
        // Only HIGH findings are checked at this step; findings at other levels do not make the
        // verdict SUSPICIOUS here.
        for (ArchiveVerificationIssue finding : findings) {
            if (finding.severity == RiskLevel2.HIGH) {
                return ScanVerdict.SUSPICIOUS;
            }
        }
        return ScanVerdict.SAFE;
    }

    /**
     * Maps the thrown type to a fixed code and user message, with the exception's own message as
     * detail; the last flag is true only for WRONG_PASSWORD, CANCELLED, PERMISSION, NO_SPACE and
     * IO_ERROR. Checks run in order, so the first matching branch wins, and any other type becomes
     * ERROR.
     */
    public static PhxMobileError toErrorInfo(Throwable e) {
        if (e instanceof ArchiveError.WrongPassword || e instanceof ArchiveError.AuthenticationFailed) {
            return new PhxMobileError("WRONG_PASSWORD", "Wrong password or authentication failed.", e.getMessage(), true);
        }
        if (e instanceof ArchiveError.UnsupportedEncryption) {
            return new PhxMobileError("UNSUPPORTED_ENCRYPTION", "This archive encryption method is not supported.",
                    e.getMessage(), false);
        }
        if (e instanceof ArchiveError.UnsupportedArchive
                || e instanceof ArchiveError.UnsupportedArchiveVersion
                || e instanceof ArchiveError.KnownButUnsupportedArchive
                || e instanceof ArchiveError.NativeParserUnavailable) {
            return new PhxMobileError("UNSUPPORTED_FORMAT", "This archive format is not supported.", e.getMessage(), false);
        }
        if (e instanceof ArchiveError.CorruptedArchive || e instanceof ArchiveError.TruncatedArchive) {
            return new PhxMobileError("CORRUPTED", "The archive is corrupted or truncated.", e.getMessage(), false);
        }
        if (e instanceof ArchiveError.Cancelled) {
            return new PhxMobileError("CANCELLED", "The operation was cancelled.", e.getMessage(), true);
        }
        if (e instanceof ArchiveError.DangerousFileBlocked) {
            return new PhxMobileError("BLOCKED", "A dangerous entry was blocked.", e.getMessage(), false);
        }
        if (e instanceof ArchiveError.SizeLimitExceeded || e instanceof ArchiveError.TooManyFiles
                || e instanceof ArchiveError.MaxDepthExceeded) {
            return new PhxMobileError("POLICY_LIMIT", "The archive exceeds a safety limit.", e.getMessage(), false);
        }
        if (e instanceof ArchiveError.PermissionDenied || e instanceof ArchiveError.StoragePermissionIssue) {
            return new PhxMobileError("PERMISSION", "Storage permission or provider error.", e.getMessage(), true);
        }
        if (e instanceof ArchiveError.NotEnoughSpace) {
            return new PhxMobileError("NO_SPACE", "Not enough storage space.", e.getMessage(), true);
        }
        if (e instanceof ArchiveError.IoError) {
            return new PhxMobileError("IO_ERROR", "An input/output error occurred.", e.getMessage(), true);
        }
        return new PhxMobileError("ERROR", "The operation could not be completed.", e.getMessage(), false);
    }

    // Maps risk levels by declaration order onto report severities.
    public static RiskLevel2 severityOf(RiskLevel2 risk) {
        // Ordinal 5 also maps to MEDIUM; any ordinal past 5 throws IllegalStateException, and a
        // null risk fails at ordinal().
        switch (risk.ordinal()) {
            case 0:
                return RiskLevel2.SAFE;
            case 1:
                return RiskLevel2.LOW;
            case 2:
                return RiskLevel2.MEDIUM;
            case 3:
                return RiskLevel2.HIGH;
            case 4:
                return RiskLevel2.CRITICAL;
            case 5:
                return RiskLevel2.MEDIUM;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * The name is the text after the last '/', or the whole path when there is none, so
     * "docs/a.txt" gives "a.txt".
     */
    public static SafeEntry toFileEntry(ArchiveEntry entry) {
        // Only non-blocked files are extractable; directories never are.
        boolean extractable = !entry.blocked && !entry.directory;
        long compressedSize = entry.compressedSize;
        Long compressed = compressedSize;
        // A negative compressed size is passed on as null.
        if (compressedSize < 0L) {
            compressed = null;
        }
        String blockReason = null;
        RiskLevel2 severity = severityOf(entry.riskLevel);
        if (entry.blocked) {
            // Blocked entries list their risk reasons separated by ", ", falling back to "blocked"
            // when that text is blank; entries that are not blocked get a null reason.
            String joined = CollectionUtils.joinToString(entry.riskReasons, ", ", null, null, null, 62);
            blockReason = StringUtils.isBlank(joined) ? "blocked" : joined;
        }
        return new SafeEntry(StringUtils.substringAfterLast(entry.normalizedPath, '/', entry.normalizedPath), entry.normalizedPath, entry.size, compressed, entry.directory, entry.encrypted,
                severity, extractable, blockReason);
    }

    /**
     * Detection and both verification paths sit inside the try, so any Throwable from them becomes
     * an ERROR result with no warnings and the error mapped by toErrorInfo.
     */
    public final VerifyResult2 verifyEntry(ArchiveSource2 source, char[] password) {
        try {
            ArchiveFormat2 format = ArchiveSignatures.detectFormat(source.open);
            VerifyResult2 result;
            switch (format) {
                case SAZ2:
                    return verifySaz(source, password);
                default:
                    result = verifyGeneric(source, format, password);
                    break;
            }
            return result;
        } catch (Throwable e) {
            return new VerifyResult2(source.displayName, false, false, VerifyStatus.ERROR, EmptyLists.INSTANCE, toErrorInfo(e));
        }
    }

    public final VerifyResult2 verifyGeneric(ArchiveSource2 source, ArchiveFormat2 format, char[] password) {
        if (!(ArchiveFormats.resolveExtractor(format) instanceof EmptyInstance)) {
            PhxMobileError error = new PhxMobileError("UNSUPPORTED_FORMAT",
                    "This archive format is not supported for verification.", null, false);
            return new VerifyResult2(source.displayName, false, false, VerifyStatus.UNSUPPORTED, EmptyLists.INSTANCE, error);
        }
        List handlers = ArchiveFormats.createDefaultHandlers(bufferPool);
        // Runs the stream tester with this instance's client and policy plus a fresh set of
        // default handlers.
        ArchiveResult result = ArchiveTester.testFromStream$default(new ArchiveTester(context, settings, handlers), source,
                password, null, new ComparatorFactory(7), null, false, 20);
        List<ArchiveVerificationIssue> findings = (List<ArchiveVerificationIssue>) result.issues;
        boolean integrityFailed = false;
        // The loop stops at the first "integrity-test-failed" code, and such a finding fails
        // verification even when result.safe is true.
        for (ArchiveVerificationIssue finding : findings) {
            if (Utils.equalsNullSafe(finding.code, "integrity-test-failed")) {
                integrityFailed = true;
                break;
            }
        }
        boolean passed = result.safe && !integrityFailed;
        boolean encrypted = result.passwordRequired;
        // PASSWORD_REQUIRED takes precedence, so an archive that needs a password never reports
        // PASSED or FAILED, whatever passed holds.
        VerifyStatus status = encrypted ? VerifyStatus.PASSWORD_REQUIRED
                : passed ? VerifyStatus.PASSED : VerifyStatus.FAILED;
        ArrayList<ArchiveVerificationIssue> nonCritical = new ArrayList<>();
        // Warnings are the messages of every non-CRITICAL finding, with duplicates kept, unlike
        // summarize.
        for (ArchiveVerificationIssue finding : findings) {
            if (finding.severity != RiskLevel2.CRITICAL) {
                nonCritical.add(finding);
            }
        }
        ArrayList<String> warnings = new ArrayList<>(CollectionUtils.sizeOrDefault(nonCritical));
        for (ArchiveVerificationIssue finding : nonCritical) {
            warnings.add(finding.message);
        }
        PhxMobileError error;
        // An error is attached only when verification did not pass; when a password is required it
        // is WRONG_PASSWORD with the flag set to true.
        if (passed) {
            error = null;
        } else {
            boolean needsPassword = result.passwordRequired;
            String code = needsPassword ? "WRONG_PASSWORD" : "VERIFICATION_FAILED";
            String message = needsPassword ? "A correct password is required to verify this archive."
                    : "The archive failed integrity verification.";
            error = new PhxMobileError(code, message, null, needsPassword);
        }
        return new VerifyResult2(source.displayName, passed, encrypted, status, warnings, error);
    }

    /**
     * Always runs the engine in FULL mode with the stored policy and passes a null password as an
     * empty array. The outcome is folded with two VerifyOutcomeHandler instances that differ only
     * in kind, 0 or 1, and the folded value is cast to VerifyResult2.
     */
    public final VerifyResult2 verifySaz(ArchiveSource2 source, char[] password) {
        StreamArchiveSource input = new StreamArchiveSource(source.displayName, source.open);
        VerifyMode mode = VerifyMode.FULL;
        VerifyArchiveRequest request = new VerifyArchiveRequest(input, mode, this.settings, null, null);
        char[] passwordChars = password == null ? new char[0] : password;
        // The key bytes are fetched from bufferPool again on every call.
        byte[] keyBytes = (byte[]) bufferPool.get();
        return (VerifyResult2) engine.verify(request, passwordChars, keyBytes)
                .fold(new VerifyOutcomeHandler(source, this, 0), new VerifyOutcomeHandler(source, this, 1));
    }
}
