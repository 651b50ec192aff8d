/*
 * Starts archive extraction and scanning from MainActivity, builds the detail lines for an
 * extraction task, and turns a finished job's status into report lines. startExtract and
 * scanArchive run their checks on the calling thread, then give a loader and a result handler to
 * the JobStarter taken from storageAccessProvider. startExtractTask and
 * startFileManagerExtractTask build their lines with buildTaskDetails and start a named job that
 * pairs an ExtractJob with an ExtractionHandler. readArchiveInfo and executeTask open the archive
 * through DocumentStreamFactory and run their task inside credentials.withPasswordCopy. Each early
 * exit shown here closes the ArchiveCredentials before it reports an error or shows a prompt.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.SazFormat;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;

public abstract class ArchiveOps {

    public static final void startExtract(MainActivity activity, Uri archiveUri, Uri outputUri, ArchiveCredentials credentials, String archiveName) {
        // Runs before anything is logged or scheduled, so an exception from the scanner check
        // propagates with nothing started.
        activity.requireScannerActive();
        String name = activity.getDisplayName(archiveUri);
        Locale locale = Locale.US;
        // Locale.US makes the lowercasing independent of the device locale, so the ".saz" suffix
        // test below gives the same answer on every device.
        String lowerName = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
        activity.addLog(activity.formatString("extract.start", name));
        // A non-null format ends the flow here: credentials are closed and the user sees only the
        // label of the detected type.
        ArchiveFormat2 detectedFormat = activity.detectArchiveType(archiveUri, lowerName);
        if (detectedFormat != null) {
            try {
                // A failure to close is swallowed so that the error report below is still shown.
                credentials.close();
            }
            catch (Throwable throwable) {
            }
            activity.reportError(activity.formatString("archive.detected.only.message", ArchiveUtils.archiveTypeLabel(detectedFormat)));
            return;
        }
        // A name ending in ".saz" goes straight to the SAZ2 check; any other name needs a matching
        // 4-byte header first.
        boolean checkSaz2 = lowerName.endsWith(".saz");
        if (!checkSaz2) {
            // Without the .saz extension only a header carrying a SAZ magic leads to the SAZ2 check
            try {
                InputStream stream;
                // file: URIs are opened from their path and every other scheme goes through the
                // ContentResolver. A null path leaves stream null, the probe is skipped, and
                // checkSaz2 stays false.
                if (Utils.equalsNullSafe(archiveUri.getScheme(), "file")) {
                    String path = archiveUri.getPath();
                    stream = path != null ? new FileInputStream(new File(path)) : null;
                } else {
                    stream = activity.getContentResolver().openInputStream(archiveUri);
                }
                if (stream != null) {
                    try {
                        byte[] header = new byte[4];
                        int read;
                        // Loops because read may return fewer bytes than asked. A stream shorter
                        // than 4 bytes throws, and the outer catch turns that into checkSaz2 =
                        // false.
                        for (int offset = 0; offset < 4; offset += read) {
                            read = stream.read(header, offset, 4 - offset);
                            if (read < 0) {
                                throw new IllegalStateException(activity.translate("archive.truncated").toString());
                            }
                        }
                        // Either the SAZ magic or a SAZ2 magic in the first 4 bytes sends the
                        // archive on to the stricter check below.
                        if (Arrays.equals(header, MainActivity.SAZ_MAGIC)) {
                            checkSaz2 = true;
                        } else {
                            activity.getArchiveReader();
                            checkSaz2 = SazFormat.INSTANCE.isSaz2Magic(header);
                        }
                    }
                    catch (Throwable throwable) {
                        // The stream is closed through closeFinally with the pending throwable,
                        // and the throwable is then rethrown to the outer catch.
                        ArchivePreviewUi.closeFinally(stream, throwable);
                        throw throwable;
                    }
                    stream.close();
                }
            }
            catch (Exception exception) {
                // Any open, read or truncation failure during the probe counts as "not SAZ", and
                // extraction goes ahead without the SAZ2 check.
                checkSaz2 = false;
            }
        }
        // The second stage reopens the document through DocumentStreamFactory and requires a SAZ2
        // magic. A plain SAZ header, or anything else, is refused as legacy.
        if (checkSaz2) {
            DocumentStreamFactory factory = (DocumentStreamFactory) activity.premiumUiProvider.getValue();
            String displayName = activity.getDisplayName(archiveUri);
            boolean isSaz2;
            try {
                // open.get() yields the stream; it is held as a Closeable so it can be closed on
                // both paths and read as an InputStream.
                Closeable closeable = (Closeable) factory.openDocument(archiveUri, displayName).open.get();
                try {
                    InputStream stream = (InputStream) closeable;
                    byte[] header = new byte[4];
                    int offset;
                    int read;
                    // Unlike the first probe, a short stream only ends the loop. An offset below 4
                    // then makes isSaz2 false, so a 2-byte file is refused.
                    for (offset = 0; offset < 4; offset += read) {
                        read = stream.read(header, offset, 4 - offset);
                        if (read < 0) {
                            break;
                        }
                    }
                    isSaz2 = offset == 4 && SazFormat.INSTANCE.isSaz2Magic(header);
                }
                catch (Throwable throwable) {
                    ArchivePreviewUi.closeFinally(closeable, throwable);
                    throw throwable;
                }
                // Closed with no pending throwable once the header has been read.
                ArchivePreviewUi.closeFinally(closeable, null);
            }
            catch (Throwable throwable) {
                // A failure to open or read counts as not SAZ2, so the archive is refused below
                // instead of extracted.
                isSaz2 = false;
            }
            if (!isSaz2) {
                try {
                    credentials.close();
                }
                catch (Throwable throwable) {
                }
                // The refusal is both logged as a SAZ1 compatibility entry and reported as an
                // error, after the credentials are closed.
                activity.addLog(activity.translate("log.saz1.compat"));
                activity.reportError(activity.translate("saz1.legacy.blocked"));
                return;
            }
        }
        // Progress starts only after every check has passed. The job pairs an EngineTask with an
        // ExtractResultHandler built with flag 1, where startBatchExtract passes 0.
        activity.beginProgress(activity.formatString("extract.start", name));
        ((JobStarter) activity.storageAccessProvider.getValue()).scheduleJob(new EngineTask(activity, archiveUri, credentials, 0), new ExtractResultHandler(activity, credentials, name, archiveUri, outputUri, archiveName, 1));
    }

    /**
     * Unlike startExtract, this does no scanner check or header probe here; it only schedules
     * the ArchiveLoadHandler test with the lowercased name.
     */
    public static final void startBatchExtract(MainActivity activity, Uri archiveUri, Uri outputUri, ArchiveCredentials credentials, String archiveName) {
        String name = activity.getDisplayName(archiveUri);
        Locale locale = Locale.US;
        String lowerName = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
        ((JobStarter) activity.storageAccessProvider.getValue()).scheduleJob(new ArchiveLoadHandler(1, credentials, archiveUri, activity, lowerName), new ExtractResultHandler(activity, credentials, name, archiveUri, outputUri, archiveName, 0));
    }

    /**
     * Returns the detail list shown for a pending extraction task, built from counts over the
     * entries, the risk report, the issues, the destination and the mode.
     */
    public static final DetailList buildTaskDetails(MainActivity activity, ArchiveResult archiveResult, ExtractMode extractMode, Uri archiveUri, Uri outputUri, String archiveName) {
        String destinationText = archiveName;
        List entries = archiveResult.entries;
        ArchiveRiskReport riskReport = archiveResult.riskReport;
        List issues = archiveResult.issues;
        int fileCount;
        // Requires a non-null entries list, since null falls through to entries.iterator().
        // Directories are skipped, so fileCount counts only files; the < 0 test catches int
        // overflow.
        if (entries != null && entries.isEmpty()) {
            fileCount = 0;
        } else {
            Iterator iterator = entries.iterator();
            fileCount = 0;
            while (iterator.hasNext()) {
                if (!((ArchiveEntry) iterator.next()).directory && ++fileCount < 0) {
                    CollectionUtils2.throwCountOverflow();
                }
            }
        }
        // The same list is walked a second time. Blocked entries are counted whether or not they
        // are directories, so one file can appear in both totals.
        List allEntries = archiveResult.entries;
        int blockedCount;
        if (allEntries != null && allEntries.isEmpty()) {
            blockedCount = 0;
        } else {
            Iterator iterator = allEntries.iterator();
            blockedCount = 0;
            while (iterator.hasNext()) {
                if (((ArchiveEntry) iterator.next()).blocked && ++blockedCount < 0) {
                    CollectionUtils2.throwCountOverflow();
                }
            }
        }
        String riskText;
        // The report's level name wins. Without a report the text is SAFE when there are no issues
        // and UNKNOWN otherwise; issues must be non-null here.
        if (riskReport == null || (riskText = riskReport.overallRiskLevel.name()) == null) {
            if (issues.isEmpty()) {
                riskText = "SAFE";
            } else {
                riskText = "UNKNOWN";
            }
        }
        String scoreSuffix;
        if (riskReport != null) {
            // For example, a score of 42 gives " (42/100)". Without a report the suffix becomes
            // the empty string, so no score is shown.
            scoreSuffix = MiscUtils.concatStringIntString(" (", riskReport.overallRiskScore, "/100)");
        } else {
            scoreSuffix = null;
        }
        if (scoreSuffix == null) {
            scoreSuffix = "";
        }
        // For file: outputs a given archiveName is used as is, and otherwise the output path, or
        // "" if that path is null.
        if (Utils.equalsNullSafe(outputUri.getScheme(), "file")) {
            if (archiveName == null) {
                destinationText = outputUri.getPath();
                if (destinationText == null) {
                    destinationText = "";
                }
            }
        } else {
            String outputName = activity.getDisplayName(outputUri);
            // A blank display name is dropped. For example, "Downloads" with "out" becomes
            // "Downloads / out", and a blank display name leaves only "out".
            String[] parts = {StringUtils.isNullOrBlank(outputName) ? null : outputName, archiveName};
            ArrayList<String> presentParts = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                String part = parts[i];
                if (part != null) {
                    presentParts.add(part);
                }
            }
            destinationText = CollectionUtils.joinToString(presentParts, " / ", null, null, null, 62);
            // If both parts are missing or blank, the full output URI string is shown instead.
            if (StringUtils.isNullOrBlank(destinationText)) {
                destinationText = outputUri.toString();
            }
        }
        // Ordinal 0 picks the "extract.suspicious.safe" text and 1 the "extract.suspicious.full"
        // text. Any other ExtractMode throws through throwArchiveRuntime.
        int ordinal = extractMode.ordinal();
        String modeText;
        if (ordinal != 0) {
            if (ordinal != 1) {
                ArchiveErrors.throwArchiveRuntime();
                return null;
            }
            modeText = activity.translate("extract.suspicious.full");
        } else {
            modeText = activity.translate("extract.suspicious.safe");
        }
        DetailList details = ArchiveTasks2.newDetailList();
        details.add(activity.formatString("premium.task.detail.archive", activity.getDisplayName(archiveUri)));
        details.add(activity.formatString("premium.task.detail.destination", destinationText));
        details.add(activity.formatString("premium.task.detail.mode", modeText));
        details.add(activity.formatString("premium.task.detail.format", ArchiveUtils.archiveTypeLabel(archiveResult.format)));
        // Shows the file count and the blocked count from the two loops above, for example 12
        // files with 3 blocked.
        details.add(activity.formatString("premium.task.detail.entries", Integer.valueOf(fileCount), Integer.valueOf(blockedCount)));
        details.add(activity.formatString("premium.task.detail.safety",
                activity.translate(archiveResult.safe ? "premium.task.detail.safe" : "premium.task.detail.blocked")));
        // For example, level HIGH with score 80 shows as "HIGH (80/100)".
        details.add(activity.formatString("premium.task.detail.risk", riskText.concat(scoreSuffix)));
        if (!issues.isEmpty()) {
            // Lists at most the first six issues, each as "SEVERITY: message [path]", with the
            // bracket part left out when path is null.
            for (ArchiveVerificationIssue issue : (List<ArchiveVerificationIssue>) CollectionUtils.take(issues, 6)) {
                RiskLevel2 severity = issue.severity;
                String message = issue.message;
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
                details.add(severity + ": " + message + pathSuffix);
            }
        }
        return ArchiveTasks2.finishLog(details);
    }

    /**
     * Complete and partial successes get the full report lines. Other success outcomes, failures,
     * errors and cancellation get a single result line. Any other ExtractionStatus type throws.
     */
    public static final List describeResult(MainActivity activity, ExtractionStatus jobResult) {
        if (jobResult instanceof ExtractionSucceeded) {
            ExtractionResult outcome = ((ExtractionSucceeded) jobResult).result;
            ExtractionReport report;
            if (outcome instanceof ExtractionSuccess) {
                report = ((ExtractionSuccess) outcome).report;
            } else {
                // A success that is neither complete nor partial carries no report, so it gets
                // only its result line.
                if (!(outcome instanceof PartialSuccess)) {
                    return ArchiveTasks2.singletonList(activity.formatString("premium.task.detail.result", activity.describeResult(outcome)));
                }
                report = ((PartialSuccess) outcome).report;
            }
            DetailList details = ArchiveTasks2.newDetailList();
            // The result line comes first, then the output folder, files written against files
            // expected (for example 8 of 10), and the verified count.
            details.add(activity.formatString("premium.task.detail.result", activity.describeResult(outcome)));
            List failedFiles = report.failedFiles;
            List filesSkipped = report.filesSkipped;
            List filesBlocked = report.filesBlocked;
            details.add(activity.formatString("premium.task.detail.output", report.outputFolder));
            details.add(activity.formatString("premium.task.detail.written", Integer.valueOf(report.totalFilesWritten), Integer.valueOf(report.totalFilesExpected)));
            details.add(activity.formatString("premium.task.detail.verified", Integer.valueOf(report.verifiedFiles)));
            // The blocked, skipped and failed counts are added only when their lists are
            // non-empty.
            if (!filesBlocked.isEmpty()) {
                details.add(activity.formatString("premium.task.detail.blocked_count", Integer.valueOf(filesBlocked.size())));
            }
            if (!filesSkipped.isEmpty()) {
                details.add(activity.formatString("premium.task.detail.skipped_count", Integer.valueOf(filesSkipped.size())));
            }
            if (!failedFiles.isEmpty()) {
                details.add(activity.formatString("premium.task.detail.failed_count", Integer.valueOf(failedFiles.size())));
            }
            return ArchiveTasks2.finishLog(details);
        }
        if (jobResult instanceof FailedState) {
            // FailedState carries an ExtractionResult and is described like a success outcome;
            // FailureResult's error goes through describeError instead.
            return ArchiveTasks2.singletonList(activity.formatString("premium.task.detail.result", activity.describeResult(((FailedState) jobResult).result)));
        }
        if (jobResult instanceof FailureResult) {
            return ArchiveTasks2.singletonList(activity.formatString("premium.task.detail.result", activity.describeError(((FailureResult) jobResult).error)));
        }
        if (jobResult instanceof ExtractionCancelled) {
            return ArchiveTasks2.singletonList(activity.formatString("premium.task.detail.result", activity.translate("extract.cancelled")));
        }
        ArchiveErrors.throwArchiveRuntime();
        return null;
    }

    /**
     * Without a password, an archive with entries flagged for this mode is not started:
     * credentials are closed and promptWithDisplayName is shown with UriOperationCallback variant
     * 0. Otherwise the job starts and the tasks section opens when the premium UI exists.
     */
    public static final void startExtractTask(MainActivity activity, ArchiveResult archiveResult, ExtractMode extractMode, Uri archiveUri, Uri outputUri, ArchiveCredentials credentials, String archiveName) {
        if (!credentials.hasPassword() && ArchiveUtils2.hasFlaggedEntries(archiveResult, extractMode)) {
            try {
                credentials.close();
            }
            catch (Throwable throwable) {
            }
            String name = activity.getDisplayName(archiveUri);
            MainActivity.promptWithDisplayName(activity, name, null, new ActivitySupplier(11, activity),
                    new UriOperationCallback(activity, archiveResult, extractMode, archiveUri, outputUri, archiveName, 0), 2);
            return;
        }
        DetailList details = ArchiveOps.buildTaskDetails(activity, archiveResult, extractMode, archiveUri, outputUri, archiveName);
        // ExtractionHandler receives this holder before its value is set. The value is whatever
        // startExtraction returns, so it is filled only after the job has been handed over.
        ValueHolder taskHolder = new ValueHolder();
        // The job key joins both URIs and archiveName; a null archiveName appears in it as the
        // text "null".
        taskHolder.value = JobStarter.startExtraction((JobStarter) activity.storageAccessProvider.getValue(), "extract:" + archiveUri + "->" + outputUri + "/" + archiveName, details,
                new ExtractJob(activity, archiveResult, extractMode, archiveUri, outputUri, credentials, archiveName, 0),
                new ExtractionHandler(taskHolder, credentials, activity, archiveUri, outputUri, archiveName, details, archiveResult, extractMode, 0));
        if (activity.premiumUi != null) {
            activity.getPremiumUi().showSection(BrowseSection.TASKS, true);
        }
    }

    /**
     * Follows startExtractTask but uses supplier variant 16 and callback variant 2 for the prompt,
     * variant 1 for the job and handler, and the key prefix "extract:fm:".
     */
    public static final void startFileManagerExtractTask(MainActivity activity, ArchiveResult archiveResult, ExtractMode extractMode, Uri archiveUri, Uri outputUri, ArchiveCredentials credentials, String archiveName) {
        if (!credentials.hasPassword() && ArchiveUtils2.hasFlaggedEntries(archiveResult, extractMode)) {
            try {
                credentials.close();
            }
            catch (Throwable throwable) {
            }
            String name = activity.getDisplayName(archiveUri);
            MainActivity.promptWithDisplayName(activity, name, null, new ActivitySupplier(16, activity),
                    new UriOperationCallback(activity, archiveResult, extractMode, archiveUri, outputUri, archiveName, 2), 2);
            return;
        }
        DetailList details = ArchiveOps.buildTaskDetails(activity, archiveResult, extractMode, archiveUri, outputUri, archiveName);
        ValueHolder taskHolder = new ValueHolder();
        taskHolder.value = JobStarter.startExtraction((JobStarter) activity.storageAccessProvider.getValue(), "extract:fm:" + archiveUri + "->" + outputUri + "/" + archiveName, details,
                new ExtractJob(activity, archiveResult, extractMode, archiveUri, outputUri, credentials, archiveName, 1),
                new ExtractionHandler(taskHolder, credentials, activity, archiveUri, outputUri, archiveName, details, archiveResult, extractMode, 1));
        if (activity.premiumUi != null) {
            activity.getPremiumUi().showSection(BrowseSection.TASKS, true);
        }
    }

    /**
     * Opens the archive through DocumentStreamFactory and resolves the output through an
     * OutputLocator for outputUri and archiveName. It returns what credentials.withPasswordCopy
     * returns for the ExtractionTask, with cancelToken and progress passed through unchanged.
     */
    public static final ExtractionResult executeTask(MainActivity activity, ArchiveResult archiveResult, ExtractMode extractMode, Uri archiveUri, Uri outputUri, ArchiveCredentials credentials, String archiveName, BooleanTaskSupplier cancelToken, Transformer2 progress) {
        String name = activity.getDisplayName(archiveUri);
        ArchiveSource2 archiveSource2 = ((DocumentStreamFactory) activity.premiumUiProvider.getValue()).openDocument(archiveUri, name);
        PreviewController reader = activity.getArchiveReader();
        OutputLocator outputLocator = new OutputLocator(outputUri, activity, archiveName);
        return (ExtractionResult) credentials.withPasswordCopy(new ExtractionTask(reader, archiveResult, extractMode, archiveSource2, outputLocator, cancelToken, progress));
    }

    /**
     * Opens the archive the same way as executeTask but runs an ArchiveCreationTask, and casts the
     * value returned by withPasswordCopy to ArchiveResult.
     */
    public static final ArchiveResult readArchiveInfo(MainActivity activity, Uri archiveUri, ArchiveCredentials credentials, BooleanTaskSupplier cancelToken, Transformer2 progress) {
        String name = activity.getDisplayName(archiveUri);
        ArchiveSource2 archiveSource2 = ((DocumentStreamFactory) activity.premiumUiProvider.getValue()).openDocument(archiveUri, name);
        PreviewController reader = activity.getArchiveReader();
        return (ArchiveResult) credentials.withPasswordCopy(new ArchiveCreationTask(reader, archiveSource2, cancelToken, progress, 4));
    }

    /**
     * Builds a dialog with only an OK button, titled with the verify label and the archive name,
     * and with text as its message.
     */
    public static final void showVerifyDialog(MainActivity activity, Uri archiveUri, String name, String text, boolean openImportedAfter) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(activity.translate("file.action.verify") + ": " + name)
                .setMessage(text).setPositiveButton(activity.translate("button.ok"), null).create();
        // Only when openImportedAfter is set does closing the dialog trigger a UriDismissListener
        // for archiveUri.
        if (openImportedAfter) {
            alertDialog.setOnDismissListener(new UriDismissListener(activity, archiveUri, 0));
        }
        Utils.styleDialog(alertDialog);
    }

    public static final void scanArchive(MainActivity activity, Uri archiveUri, boolean openImportedAfter, ArchiveCredentials credentials) {
        String name = activity.getDisplayName(archiveUri);
        Object result;
        try {
            // The scanner check is caught as a Result: Unit marks success and a Failure wraps the
            // throwable, so exceptionOrNull below returns it or null.
            activity.requireScannerActive();
            result = Unit.INSTANCE;
        }
        catch (Throwable throwable) {
            result = new Failure(throwable);
        }
        Throwable error = Result2.exceptionOrNull(result);
        if (error != null) {
            // On a scanner failure credentials are closed, the error is reported as a status line,
            // and the same message is shown in the verify dialog before returning.
            try {
                credentials.close();
            }
            catch (Throwable throwable) {
            }
            String message = activity.describeError(error);
            activity.reportError(activity.formatString("status.error", message));
            ArchiveOps.showVerifyDialog(activity, archiveUri, name, message, openImportedAfter);
            return;
        }
        Locale locale = Locale.US;
        String lowerName = MiscUtils.toLowerCaseWithLocale(locale, name, locale);
        // The activity is put into SCAN_ONLY mode for this URI before progress starts and the job
        // is scheduled.
        activity.pendingExtractUri = archiveUri;
        activity.extractMode = ExtractMode2.SCAN_ONLY;
        activity.beginProgress(activity.translate("scan.start"));
        activity.addLog(activity.translate("scan.start") + ": " + name);
        ((JobStarter) activity.storageAccessProvider.getValue()).scheduleJob(new ArchiveLoadHandler(0, credentials, archiveUri, activity, lowerName), new ExtractionResultHandler(activity, credentials, name, archiveUri, openImportedAfter));
    }

    /**
     * Default-argument bridge. Bit 2 of flags turns openImportedAfter off (flags 2 gives false, 0
     * gives true), and the scan uses a new ArchiveCredentials built with null.
     */
    public static void scanArchive$default(MainActivity activity, Uri archiveUri, int flags) {
        ArchiveOps.scanArchive(activity, archiveUri, (flags & 2) == 0, new ArchiveCredentials(null));
    }
}
