package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.ArchiveError;

import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Small runtime helpers: clamping, closing credentials, and the entries list of an enum. Also the
 * starts of the archive tools (verify, analysis, report, listing, format check), their status
 * labels, and the publishing step of an extraction.
 */
public abstract class ArchiveUtils2 {
    /**
     * value, but at most max.
     */
    public static int clampInt(int value, int max) {
        return value > max ? max : value;
    }

    /**
     * value kept within [min, max]; an empty range (max below min) is an error.
     */
    public static float clampFloat(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Wipes the password, if there are credentials at all.
     */
    public static void closeQuietly(ArchiveCredentials credentials) {
        if (credentials != null) {
            credentials.close();
        }
    }

    /**
     * The read-only entries list of an enum, from its values() in declaration order.
     */
    public static EntryList wrapEnumValues(Enum[] values) {
        return new EnumList(values);
    }

    /**
     * Integrity check; the password prompt retries through here too.
     */
    public static void startVerify(MainActivity activity, Uri uri, String name, ArchiveCredentials credentials) {
        startTool(activity, uri, name, credentials, "phx.verify", 3, 3);
    }

    /**
     * Security report and listing in one dialog.
     */
    public static void startAnalysis(MainActivity activity, Uri uri, String name, ArchiveCredentials credentials) {
        startTool(activity, uri, name, credentials, "phx.analysis", 4, 5);
    }

    public static void startReport(MainActivity activity, Uri uri, String name, ArchiveCredentials credentials) {
        startTool(activity, uri, name, credentials, "phx.report", 1, 4);
    }

    public static void startListing(MainActivity activity, Uri uri, String name, ArchiveCredentials credentials) {
        startTool(activity, uri, name, credentials, "phx.list", 2, 2);
    }

    /**
     * Runs the work of ArchiveLoadHandler workKind on the background worker and shows its outcome
     * through ResultHandler resultKind, which also closes the credentials.
     */
    private static void startTool(MainActivity activity, Uri uri, String name, ArchiveCredentials credentials, String titleKey, int resultKind, int workKind) {
        activity.beginProgress(activity.localize(titleKey));
        // The integrity check reports its progress as "Verify", the other tools as "scan.start".
        activity.backgroundWorker.replaceTask(new ActionDispatcher(resultKind == 3 ? 14 : 15, activity),
                new ResultHandler(resultKind, credentials, uri, activity, name),
                new ArchiveLoadHandler(workKind, credentials, uri, activity, name));
    }

    /**
     * Format check of any file: signature and CRC32 of its first 64 KiB (EngineTask mode 1), shown
     * by the guard branch of ActionDispatcher.
     */
    public static void startGuard(Uri uri, MainActivity activity, String name) {
        activity.beginProgress(activity.localize("phx.guard"));
        activity.backgroundWorker.replaceTask(new ActionDispatcher(15, activity), new ActionDispatcher(22, activity), new EngineTask(activity, uri, name, 1));
    }

    /**
     * Short label of a scan verdict, for the status badge and the "Status: %s" lines.
     */
    public static String statusMessage(MainActivity activity, ScanVerdict status) {
        switch (status) {
            case SAFE:
                return activity.localize("phx.status.safe");
            case SUSPICIOUS:
                return activity.localize("phx.status.suspicious");
            case BLOCKED:
                return activity.localize("phx.status.blocked");
            case ENCRYPTED:
                return activity.localize("phx.status.encrypted");
            case UNSUPPORTED:
                return activity.localize("phx.status.unsupported");
            default:
                return activity.localize("phx.status.error");
        }
    }

    public static StatusLevel statusLevel(ScanVerdict status) {
        switch (status) {
            case SAFE:
                return StatusLevel.GOOD;
            case SUSPICIOUS:
            case UNSUPPORTED:
                return StatusLevel.WARN;
            case ENCRYPTED:
                return StatusLevel.INFO;
            default:
                return StatusLevel.BAD;
        }
    }

    /**
     * True when the error, or any error in its cause chain, says the password was wrong or missing.
     */
    public static boolean isPasswordFailure(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof ArchiveError.WrongPassword || t instanceof ArchiveError.AuthenticationFailed) {
                return true;
            }
            // The preview's safety scan reports a wrong or missing password as a verification
            // failure carrying the scan's password-required message.
            if (t instanceof ArchiveError.ArchiveVerificationFailed && "Password is required or authentication failed".equals(t.getMessage())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when an entry that this mode would extract is encrypted, so the extraction needs a
     * password. The selection is the one the extraction makes: files that are not blocked, and in
     * safe-only mode not high-risk.
     */
    public static boolean hasFlaggedEntries(ArchiveResult result, ExtractMode mode) {
        for (Object item : result.entries) {
            ArchiveEntry entry = (ArchiveEntry) item;
            boolean selected = !entry.directory && !entry.blocked && (mode != ExtractMode.SAFE_ONLY || entry.riskLevel != RiskLevel2.HIGH);
            if (selected && entry.encrypted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Publishes every verified staged file to the target and checks what the target read back
     * against the staged size and SHA-256. A file that fails to publish or to match is listed as
     * failed, and any failure makes the report not ok.
     */
    public static ExtractionReport scanArchive(StagingVerificationResult staged, ArchiveProvider target) {
        ArrayList published = new ArrayList();
        ArrayList failed = new ArrayList();
        int written = 0;
        int verified = 0;
        for (Object item : staged.files) {
            StagingFile file = (StagingFile) item;
            String path = file.entry.normalizedPath;
            try {
                // The target closes the stream once it has copied it.
                PublishedFileResult result = target.openEntry(path, new FileInputStream(file.file));
                published.add(result);
                if (result.written) {
                    written++;
                }
                if (result.verified && result.size == file.size && file.sha256.equalsIgnoreCase(result.sha256)) {
                    verified++;
                } else {
                    failed.add(path);
                }
            } catch (Throwable e) {
                failed.add(path);
            }
        }
        return new ExtractionReport(failed.isEmpty(), staged.expectedCount, written, verified, EmptyLists.INSTANCE, EmptyLists.INSTANCE,
                staged.missingFiles, failed, target.getDisplayName(), published, 0);
    }
}
