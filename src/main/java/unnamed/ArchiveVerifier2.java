package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.engine.api.SazEngineImpl;
import com.ellalix.securesaz.engine.api.VerifyArchiveRequest;
import com.ellalix.securesaz.engine.api.VerifyMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ArchiveVerifier2 {

    public final Transformer2 listener;
    public final FileRequestClient context;
    public final ArchivePolicy settings;
    public final SazEngineImpl engine;
    public final CancelSignal bufferPool;

    public ArchiveVerifier2(FileRequestClient client,
                            File archiveFile,
                            ArchivePolicy requestData,
                            CancelSignal cancelSignal,
                            Transformer2 callback) {
        this.context = client;
        this.settings = requestData;
        this.bufferPool = cancelSignal;
        this.listener = callback;
        this.engine = new SazEngineImpl(requestData);
    }

    public static ArchiveReport buildReport(String name, ScanResult result) {
        ArchiveStatus status = statusOf(result);
        boolean completed = result.completed && status != ArchiveStatus.UNSUPPORTED
                && status != ArchiveStatus.ENCRYPTED && status != ArchiveStatus.ERROR;
        List<EntryInfo> entries = (List<EntryInfo>) result.entries;
        Iterable<Finding> findings = (Iterable<Finding>) result.findings;
        ArrayList<ReportFinding> reportFindings = new ArrayList<>(CollectionUtils.sizeOrDefault(findings));
        for (Finding finding : findings) {
            RiskLevel risk = finding.severity;
            String detail = finding.detail;
            reportFindings.add(new ReportFinding(finding.code, severityOf(risk), risk == RiskLevel.CRITICAL,
                    finding.message, detail, detail, finding.code));
        }
        // Deepest entry, counted in non-empty path segments below the archive root.
        Integer deepest = null;
        for (EntryInfo entry : entries) {
            int segments = 0;
            for (Object part : StringUtil.split(entry.path, new char[]{})) {
                if (((String) part).length() > 0) {
                    segments++;
                }
            }
            int depth = segments - 1;
            if (deepest == null || deepest < depth) {
                deepest = depth;
            }
        }
        int maxDepth;
        if (deepest != null) {
            int value = deepest;
            maxDepth = value < 0 ? 0 : value;
        } else {
            maxDepth = 0;
        }
        String formatName = result.format.name();
        ArchiveInfo info = result.archiveInfo;
        long archiveSize = info != null ? info.sizeBytes : -1L;
        long totalBytes = 0L;
        for (EntryInfo entry : entries) {
            long size = entry.size;
            if (size < 0L) {
                size = 0L;
            }
            totalBytes += size;
        }
        int entryCount = entries.size();
        int blockedCount = 0;
        for (EntryInfo entry : entries) {
            if (entry.blocked) {
                blockedCount++;
            }
        }
        ArrayList<Finding> minorFindings = new ArrayList<>();
        for (Finding finding : findings) {
            RiskLevel risk = finding.severity;
            if (risk != RiskLevel.MEDIUM && risk != RiskLevel.LOW) {
                continue;
            }
            minorFindings.add(finding);
        }
        ArrayList<String> messages = new ArrayList<>(CollectionUtils.sizeOrDefault(minorFindings));
        for (Finding finding : minorFindings) {
            messages.add(finding.message);
        }
        List distinctMessages = ListUtil.distinct(messages);
        List warnings = ListUtil.plus(EmptyItems.INSTANCE, distinctMessages);
        return new ArchiveReport(name, formatName, archiveSize, totalBytes, entryCount, blockedCount, maxDepth,
                completed, status, reportFindings, warnings);
    }

    public static ArchiveReport errorReport(String name, ErrorInfo error) {
        String code = error.code;
        String message = error.message;
        List reportFindings = ListFactory.single(new ReportFinding(code, Severity.HIGH, true, message, null, null, code));
        return new ArchiveReport(name, "UNKNOWN", -1L, 0L, 0, 0, 0, false, ArchiveStatus.ERROR, reportFindings,
                EmptyItems.INSTANCE);
    }

    public static ArchiveStatus statusOf(ScanResult result) {
        if (result.format == ArchiveFormat.UNKNOWN) {
            return ArchiveStatus.UNSUPPORTED;
        }
        List<Finding> findings = (List<Finding>) result.findings;
        for (Finding finding : findings) {
            if (Equality.areEqual(finding.code, "unsupported-format")
                    || Equality.areEqual(finding.code, "detected-only-format")) {
                return ArchiveStatus.UNSUPPORTED;
            }
        }
        if (result.encrypted) {
            return ArchiveStatus.ENCRYPTED;
        }
        if (!result.completed) {
            return ArchiveStatus.BLOCKED;
        }
        List<EntryInfo> entries = (List<EntryInfo>) result.entries;
        for (EntryInfo entry : entries) {
            RiskLevel risk = entry.risk;
            if (risk == RiskLevel.HIGH || risk == RiskLevel.CRITICAL) {
                return ArchiveStatus.SUSPICIOUS;
            }
        }
        for (Finding finding : findings) {
            if (finding.severity == RiskLevel.HIGH) {
                return ArchiveStatus.SUSPICIOUS;
            }
        }
        return ArchiveStatus.SAFE;
    }

    public static ErrorInfo errorInfoOf(Throwable e) {
        if (e instanceof ArchiveError.WrongPassword || e instanceof ArchiveError.AuthenticationFailed) {
            return new ErrorInfo("WRONG_PASSWORD", "Wrong password or authentication failed.", e.getMessage(), true);
        }
        if (e instanceof ArchiveError.UnsupportedEncryption) {
            return new ErrorInfo("UNSUPPORTED_ENCRYPTION", "This archive encryption method is not supported.",
                    e.getMessage(), false);
        }
        if (e instanceof ArchiveError.UnsupportedArchive
                || e instanceof ArchiveError.UnsupportedArchiveVersion
                || e instanceof ArchiveError.KnownButUnsupportedArchive
                || e instanceof ArchiveError.NativeParserUnavailable) {
            return new ErrorInfo("UNSUPPORTED_FORMAT", "This archive format is not supported.", e.getMessage(), false);
        }
        if (e instanceof ArchiveError.CorruptedArchive || e instanceof ArchiveError.TruncatedArchive) {
            return new ErrorInfo("CORRUPTED", "The archive is corrupted or truncated.", e.getMessage(), false);
        }
        if (e instanceof ArchiveError.Cancelled) {
            return new ErrorInfo("CANCELLED", "The operation was cancelled.", e.getMessage(), true);
        }
        if (e instanceof ArchiveError.DangerousFileBlocked) {
            return new ErrorInfo("BLOCKED", "A dangerous entry was blocked.", e.getMessage(), false);
        }
        if (e instanceof ArchiveError.SizeLimitExceeded || e instanceof ArchiveError.TooManyFiles
                || e instanceof ArchiveError.MaxDepthExceeded) {
            return new ErrorInfo("POLICY_LIMIT", "The archive exceeds a safety limit.", e.getMessage(), false);
        }
        if (e instanceof ArchiveError.PermissionDenied || e instanceof ArchiveError.StoragePermissionIssue) {
            return new ErrorInfo("PERMISSION", "Storage permission or provider error.", e.getMessage(), true);
        }
        if (e instanceof ArchiveError.NotEnoughSpace) {
            return new ErrorInfo("NO_SPACE", "Not enough storage space.", e.getMessage(), true);
        }
        if (e instanceof ArchiveError.IoError) {
            return new ErrorInfo("IO_ERROR", "An input/output error occurred.", e.getMessage(), true);
        }
        return new ErrorInfo("ERROR", "The operation could not be completed.", e.getMessage(), false);
    }

    // Maps risk levels by declaration order onto report severities.
    public static Severity severityOf(RiskLevel risk) {
        switch (risk.ordinal()) {
            case 0:
                return Severity.SAFE;
            case 1:
                return Severity.LOW;
            case 2:
                return Severity.MEDIUM;
            case 3:
                return Severity.HIGH;
            case 4:
                return Severity.CRITICAL;
            case 5:
                return Severity.MEDIUM;
            default:
                throw new IllegalStateException();
        }
    }

    public static EntryView entryViewOf(EntryInfo entry) {
        boolean extractable = !entry.blocked && !entry.directory;
        long compressedSize = entry.compressedSize;
        Long compressed = compressedSize;
        if (compressedSize < 0L) {
            compressed = null;
        }
        String blockReason = null;
        Severity severity = severityOf(entry.risk);
        if (entry.blocked) {
            String joined = ListUtil.joinToString(entry.blockReasons, ", ", null, null, null, 62);
            blockReason = StringUtil.isBlank(joined) ? "blocked" : joined;
        }
        return new EntryView(entry.name, entry.path, entry.size, compressed, entry.directory, entry.encrypted,
                severity, extractable, blockReason);
    }

    public final VerifyResult verify(ArchiveSource source, char[] password) {
        try {
            byte[] signature = FormatDetector.SIGNATURE;
            ArchiveFormat format = FormatDetector.detect(source.provider);
            VerifyResult result;
            switch (format) {
                case SAZ:
                    return verifySaz(source, password);
                default:
                    result = verifyGeneric(source, format, password);
                    break;
            }
            return result;
        } catch (Throwable e) {
            return new VerifyResult(source.name, false, false, VerifyStatus.ERROR, EmptyItems.INSTANCE, errorInfoOf(e));
        }
    }

    public final VerifyResult verifyGeneric(ArchiveSource source, ArchiveFormat format, char[] password) {
        if (!(FormatHandlers.handlerFor(format) instanceof ReadableHandler)) {
            ErrorInfo error = new ErrorInfo("UNSUPPORTED_FORMAT",
                    "This archive format is not supported for verification.", null, false);
            return new VerifyResult(source.name, false, false, VerifyStatus.UNSUPPORTED, EmptyItems.INSTANCE, error);
        }
        List handlers = FormatHandlers.handlersFor(bufferPool);
        ScanResult result = ArchiveScanner.scanWithDefaults(new ArchiveScanner(context, settings, handlers), source,
                password, null, new ScanCallback(6), null, false, 20);
        List<Finding> findings = (List<Finding>) result.findings;
        boolean integrityFailed = false;
        for (Finding finding : findings) {
            if (Equality.areEqual(finding.code, "integrity-test-failed")) {
                integrityFailed = true;
                break;
            }
        }
        boolean passed = result.completed && !integrityFailed;
        boolean encrypted = result.encrypted;
        VerifyStatus status = encrypted ? VerifyStatus.PASSWORD_REQUIRED
                : passed ? VerifyStatus.PASSED : VerifyStatus.FAILED;
        ArrayList<Finding> nonCritical = new ArrayList<>();
        for (Finding finding : findings) {
            if (finding.severity != RiskLevel.CRITICAL) {
                nonCritical.add(finding);
            }
        }
        ArrayList<String> warnings = new ArrayList<>(CollectionUtils.sizeOrDefault(nonCritical));
        for (Finding finding : nonCritical) {
            warnings.add(finding.message);
        }
        ErrorInfo error;
        if (passed) {
            error = null;
        } else {
            boolean needsPassword = result.encrypted;
            String code = needsPassword ? "WRONG_PASSWORD" : "VERIFICATION_FAILED";
            String message = needsPassword ? "A correct password is required to verify this archive."
                    : "The archive failed integrity verification.";
            error = new ErrorInfo(code, message, null, needsPassword);
        }
        return new VerifyResult(source.name, passed, encrypted, status, warnings, error);
    }

    public final VerifyResult verifySaz(ArchiveSource source, char[] password) {
        SourceInput input = new SourceInput(source.name, source.provider);
        VerifyMode mode = VerifyMode.FULL;
        VerifyArchiveRequest request = new VerifyArchiveRequest(input, mode, this.settings, null, null, 8, null);
        char[] passwordChars = password == null ? new char[0] : password;
        byte[] keyBytes = (byte[]) bufferPool.current();
        return (VerifyResult) engine.verify(request, passwordChars, keyBytes)
                .fold(new VerifyOutcomeHandler(source, this, 0), new VerifyOutcomeHandler(source, this, 1));
    }
}
