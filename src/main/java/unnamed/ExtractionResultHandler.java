/*
 * Handles the finished result of an archive check and drives the activity's reaction to it. A
 * VerificationSuccess is logged issue by issue and summarised into a multi-line report. That
 * report then either leads to the password prompt or is shown as a success or error message plus
 * the verify dialog. ExtractCancelled and ErrorState close the credentials and report to the user,
 * and a password failure again leads to the prompt. The handler closes the credentials it was
 * given on each of these handled paths.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;

public final class ExtractionResultHandler implements Transformer2 {
    public final MainActivity activity;
    public final ArchiveCredentials credentials;
    public final String archiveName;
    public final Uri uri;
    /**
     * When true, the uri is deleted after a cancel. The flag is also passed on to the password
     * openers and the verify dialog.
     */
    public final boolean temporaryUri;

    public ExtractionResultHandler(MainActivity activity, ArchiveCredentials credentials, String archiveName, Uri uri, boolean temporaryUri) {
        this.activity = activity;
        this.credentials = credentials;
        this.archiveName = archiveName;
        this.uri = uri;
        this.temporaryUri = temporaryUri;
    }

    @Override
    public final Object transform(Object obj) {
        VerificationResult outcome = (VerificationResult) obj;
        MainActivity activity = this.activity;
        // Pending extract state is cleared first, so every outcome leaves the activity with no
        // extract in progress.
        activity.pendingExtractUri = null;
        activity.extractMode = ExtractMode2.NONE;
        boolean succeeded = outcome instanceof VerificationSuccess;
        ArchiveCredentials credentials = this.credentials;
        String archiveName = this.archiveName;
        Uri uri = this.uri;
        boolean temporaryUri = this.temporaryUri;
        if (succeeded) {
            // The verification carries the flags, issues, entries, format and risk report used for
            // the summary below.
            ArchiveResult result = ((VerificationSuccess) outcome).verification;
            boolean passwordRequired = result.passwordRequired;
            boolean integrityOk = result.safe;
            List issues = result.issues;
            Iterator iterator = issues.iterator();
            String suffix;
            while (true) {
                boolean hasNext = iterator.hasNext();
                // suffix is reset to empty on each pass, so it is empty after the loop ends and
                // serves later as the fallback error text.
                suffix = "";
                if (!hasNext) {
                    break;
                }
                ArchiveVerificationIssue issue = (ArchiveVerificationIssue) iterator.next();
                RiskLevel2 severity = issue.severity;
                String code = issue.code;
                String message = issue.message;
                String path = issue.path;
                if (path != null) {
                    // An issue with a path logs as, for example, CRITICAL: code: message
                    // [dir/a.txt].
                    suffix = MiscUtils.concatThreeStrings(" [", path, "]");
                }
                activity.addLog(severity + ": " + code + ": " + message + suffix);
            }
            List entries = result.entries;
            ArchiveRiskReport report = result.riskReport;
            int fileCount;
            // Counts entries that are not directories. Passing Integer.MAX_VALUE makes the count
            // negative, which is reported through throwCountOverflow.
            if (entries != null && entries.isEmpty()) {
                fileCount = 0;
            } else {
                Iterator entryIterator = entries.iterator();
                fileCount = 0;
                while (entryIterator.hasNext()) {
                    if (!((ArchiveEntry) entryIterator.next()).directory && ++fileCount < 0) {
                        CollectionUtils2.throwCountOverflow();
                        throw null;
                    }
                }
            }
            int directoryCount;
            // Same count for directory entries, so files plus directories together give the entry
            // total shown later.
            if (entries != null && entries.isEmpty()) {
                directoryCount = 0;
            } else {
                Iterator entryIterator = entries.iterator();
                directoryCount = 0;
                while (entryIterator.hasNext()) {
                    if (((ArchiveEntry) entryIterator.next()).directory && ++directoryCount < 0) {
                        CollectionUtils2.throwCountOverflow();
                        throw null;
                    }
                }
            }
            // The total size sums only non-directory entries with a positive size, so directories
            // and zero or negative sizes add nothing.
            ArrayList sizedFiles = new ArrayList<>();
            for (Object item : entries) {
                ArchiveEntry entry = (ArchiveEntry) item;
                if (!entry.directory && entry.size > 0L) {
                    sizedFiles.add(item);
                }
            }
            int size = sizedFiles.size();
            long totalSize = 0L;
            int index = 0;
            while (index < size) {
                Object item = sizedFiles.get(index);
                index++;
                totalSize += ((ArchiveEntry) item).size;
            }
            String status;
            // Status falls back when there is no risk report: SAFE with no issues, UNKNOWN
            // otherwise.
            if (report == null || (status = report.overallRiskLevel.name()) == null) {
                if (issues.isEmpty()) {
                    status = "SAFE";
                } else {
                    status = "UNKNOWN";
                }
            }
            Number score;
            if (report != null) {
                score = report.overallRiskScore;
            } else {
                score = null;
            }
            String headline;
            // Headline precedence runs in four steps. First comes password required, then passed
            // when integrity holds with no issues, then failed when integrity does not hold.
            // Otherwise the headline is suspicious with the issue count, for example 3 issues with
            // integrity intact.
            if (passwordRequired) {
                headline = activity.translate("phx.engine.integrity.password_required");
            } else if (integrityOk && issues.isEmpty()) {
                headline = activity.translate("phx.engine.integrity.passed");
            } else if (!integrityOk) {
                String failedText = activity.translate("phx.engine.integrity.failed");
                Iterator issueIterator = issues.iterator();
                Object candidate;
                // Finds the first CRITICAL issue, whose message becomes the headline. The failed
                // text is used instead when there is no such issue or its message is null.
                do {
                    if (!issueIterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = issueIterator.next();
                } while (((ArchiveVerificationIssue) candidate).severity != RiskLevel2.CRITICAL);
                ArchiveVerificationIssue critical = (ArchiveVerificationIssue) candidate;
                if (critical != null) {
                    headline = critical.message;
                    if (headline == null) {
                        headline = failedText;
                    }
                } else {
                    headline = failedText;
                }
            } else {
                headline = activity.formatString("phx.engine.safety.suspicious", issues.size());
            }
            StringBuilder builder = new StringBuilder();
            builder.append(headline);
            builder.append("\n\n");
            builder.append(activity.formatString("phx.analysis.container", ArchiveUtils.archiveTypeLabel(result.format)));
            builder.append('\n');
            Integer entryCount = fileCount + directoryCount;
            int blockedCount;
            // Blocked entries are counted across files and directories alike.
            if (entries.isEmpty()) {
                blockedCount = 0;
            } else {
                Iterator entryIterator = entries.iterator();
                blockedCount = 0;
                while (entryIterator.hasNext()) {
                    if (((ArchiveEntry) entryIterator.next()).blocked && ++blockedCount < 0) {
                        CollectionUtils2.throwCountOverflow();
                        throw null;
                    }
                }
            }
            builder.append(activity.formatString("phx.analysis.entries", entryCount, Integer.valueOf(blockedCount)));
            builder.append('\n');
            // The sizes line is left out when no file has a positive size.
            if (totalSize > 0L) {
                builder.append(activity.formatString("phx.analysis.sizes", "\u2014", ArchiveTasks2.formatSize(totalSize)));
                builder.append('\n');
            }
            // A score is shown out of 100, so with score 42 the status text gains the tail
            // (42/100).
            builder.append(activity.formatString("phx.analysis.status",
                    status.concat(score != null ? MiscUtils.concatStringIntString(" (", score.intValue(), "/100)") : "")));
            builder.append('\n');
            builder.append(activity.formatString("phx.report.integrity", integrityOk ? "OK" : "FAILED"));
            builder.append('\n');
            if (!issues.isEmpty()) {
                builder.append('\n');
                builder.append(activity.formatString("phx.analysis.risks", Integer.valueOf(issues.size())));
                builder.append('\n');
                // Only the first eight issues are listed; the rest are summarized as a count.
                for (ArchiveVerificationIssue issue : (List<ArchiveVerificationIssue>) CollectionUtils.take(issues, 8)) {
                    String path = issue.path;
                    String pathSuffix;
                    if (path != null) {
                        pathSuffix = MiscUtils.concatThreeStrings(" [", path, "]");
                    } else {
                        pathSuffix = null;
                    }
                    if (pathSuffix == null) {
                        pathSuffix = "";
                    }
                    RiskLevel2 severity = issue.severity;
                    String message = issue.message;
                    builder.append("\u2022 " + severity + ": " + message + pathSuffix);
                    builder.append('\n');
                }
                // With 11 issues, 8 bullet lines are written and then one line with the remaining
                // count 3.
                if (issues.size() > 8) {
                    builder.append("\u2026 " + (issues.size() - 8));
                    builder.append('\n');
                }
            }
            // Trimming drops the newline left after the last line.
            String reportText = StringUtils.trim(builder.toString()).toString();
            if (passwordRequired) {
                // hasPassword is read before close, so the prompt can say the password was wrong
                // only when one had been supplied.
                boolean hadPassword = credentials.hasPassword();
                try {
                    // A failure while closing is ignored, so the error and password prompt are
                    // still shown.
                    credentials.close();
                } catch (Throwable ignored) {}
                activity.showError(activity.translate("phx.engine.integrity.password_required"));
                activity.promptPassword(archiveName, hadPassword ? activity.translate("archive.password.wrong") : null, new UriOpener(0, uri, activity, temporaryUri), new RetryOpener(0, uri, activity, temporaryUri));
            } else {
                ArchiveUtils2.closeQuietly(credentials);
                if (integrityOk) {
                    activity.showSuccess(activity.translate("scan.done"));
                } else {
                    // On failure the first report line, which is the headline, becomes the error
                    // message. If it is missing or blank, the generic failed text is used instead.
                    LineSplitIterator lines = new LineSplitIterator(reportText);
                    String firstLine = (String) (!lines.hasNext() ? null : lines.next());
                    if (firstLine != null) {
                        suffix = firstLine;
                    }
                    activity.showError(StringUtils.isBlank(suffix) ? activity.translate("phx.engine.integrity.failed") : suffix);
                }
                // The verify dialog shows the full report after either success or failure, but not
                // when a password is required.
                ArchiveOps.showVerifyDialog(activity, uri, archiveName, reportText, temporaryUri);
            }
        } else if (outcome instanceof ExtractCancelled) {
            ArchiveUtils2.closeQuietly(credentials);
            activity.cancelExtract();
            activity.showInfo(activity.translate("extract.cancelled"));
            // A temporary uri is removed only on this cancel path.
            if (temporaryUri) {
                activity.deleteTemporaryUri(uri);
            }
        } else {
            // Any outcome that is none of the three handled types goes to throwArchiveRuntime.
            if (!(outcome instanceof ErrorState)) {
                ArchiveErrors.throwArchiveRuntime();
                return null;
            }
            boolean hadPassword = credentials.hasPassword();
            try {
                credentials.close();
            } catch (Throwable ignored) {}
            Throwable error = ((ErrorState) outcome).error;
            // A password failure restarts the password prompt with the second pair of openers. Any
            // other error is described, shown as an error and passed to the verify dialog.
            if (ArchiveUtils2.isPasswordFailure(error)) {
                activity.showError(activity.translate("phx.engine.integrity.password_required"));
                activity.promptPassword(archiveName, hadPassword ? activity.translate("archive.password.wrong") : null, new UriOpener(1, uri, activity, temporaryUri), new RetryOpener(1, uri, activity, temporaryUri));
            } else {
                Object[] args = new Object[1];
                String message = activity.describeError(error);
                args[0] = message;
                activity.showError(activity.formatString("status.error", args));
                ArchiveOps.showVerifyDialog(activity, uri, archiveName, message, temporaryUri);
            }
        }
        return Unit.INSTANCE;
    }
}
