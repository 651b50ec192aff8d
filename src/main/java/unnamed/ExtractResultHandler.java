/*
 * Handles the outcome of an archive verification and decides what happens next: prompt for a
 * password, report a blocked archive, ask the user about suspicious entries, or start extraction.
 * The mode chosen at construction picks one of two flows. Mode 0 drives the file-manager
 * extraction task and refreshes the premium UI. Any other mode logs every issue, clears the
 * activity's pending document id and reports errors before starting the regular extraction task.
 * On each recognised result the stream is either closed here or passed on to the dialog listeners
 * or the extraction task.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.ArchiveError;

import java.util.Iterator;
import kotlin.Unit;

public final class ExtractResultHandler implements Transformer2 {
    public final MainActivity activity;
    public final Uri archiveUri;
    public final Uri outputUri;
    public final String password;
    /**
     * Open archive source; whether it already carries a password decides if a retry prompt shows
     * the wrong-password hint.
     */
    public final ArchiveCredentials stream;
    /**
     * 0 selects the file-manager flow; any other value selects the regular extraction flow.
     */
    public final int mode;
    public final String title;


    public ExtractResultHandler(MainActivity mainActivity, ArchiveCredentials c, String str, Uri uri, Uri uri2, String str2, int i) {
        this.mode=i;
        this.activity = mainActivity;
        this.stream = c;
        this.title = str;
        this.archiveUri = uri;
        this.outputUri = uri2;
        this.password = str2;
    }

    @Override
    public final Object transform(Object obj) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        RiskLevel2 critical = RiskLevel2.CRITICAL;
        String title = this.title;
        switch (mode) {
            case 0:
                // Only success, cancellation and error results are handled; any other subtype ends
                // in throwArchiveRuntime.
                VerificationResult verificationResult = (VerificationResult) obj;
                verificationResult.getClass();
                if (verificationResult instanceof VerificationSuccess) {
                    ArchiveResult archiveResult = ((VerificationSuccess) verificationResult).verification;
                    ArchiveRiskReport riskReport = archiveResult.riskReport;
                    // A result that is not safe either needs a password or is blocked outright.
                    if (!archiveResult.safe) {
                        if (archiveResult.passwordRequired) {
                            // Read before close so a prompt after a failed attempt can say the
                            // password was wrong; with no prior password the hint is null.
                            boolean hasPassword = this.stream.hasPassword();
                            try {
                                // A failure to close is swallowed so the password prompt still
                                // appears.
                                this.stream.close();
                            } catch (Throwable unused) {
                            }
                            // The ImportCallback receives the same archive and output URIs and the
                            // password held here, so a retry targets the same files.
                            this.activity.promptArchivePassword(title, hasPassword ? this.activity.getLocalizedString("archive.password.wrong") : null, new ActivitySupplier(14, this.activity), new ImportCallback(this.activity, this.archiveUri, this.outputUri, this.password, 1));
                        } else {
                            // No password can unblock this archive, so the stream is released
                            // before the user is told.
                            ArchiveUtils2.closeQuietly(this.stream);
                            String localizedString = this.activity.getLocalizedString("error.archive.blocked.generic");
                            // Finds the first issue with CRITICAL severity. If there is none, or
                            // its message is null, the generic blocked text stays. For example, a
                            // non-critical issue followed by a CRITICAL issue with message m
                            // yields m.
                            Iterator it = archiveResult.issues.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    // obj is reused as the search result; null here means no
                                    // critical issue was found.
                                    obj = null;
                                    break;
                                }
                                obj = it.next();
                                if (((ArchiveVerificationIssue) obj).severity == critical) {
                                    break;
                                }
                            }
                            ArchiveVerificationIssue criticalIssue = (ArchiveVerificationIssue) obj;
                            if (criticalIssue != null) {
                                String message = criticalIssue.message;
                                if (message != null) {
                                    localizedString = message;
                                }
                            }
                            this.activity.toast(this.activity.formatString("extract.blocked", localizedString));
                            this.activity.refreshPremiumUi();
                        }
                    } else {
                        // A null summary means no high-priority entries, so extraction starts
                        // without asking.
                        SuspiciousExtractionPrompt summary = ViewFactory.summarizeHighPriority(archiveResult);
                        if (summary != null) {
                            // Both buttons get a confirm listener with the same archive state,
                            // differing only in the variant number; cancelling the dialog goes to
                            // CancelDialogListener, which also receives the stream.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(this.activity.getLocalizedString("extract.suspicious.title")).setMessage(this.activity.formatString("extract.suspicious.message", Integer.valueOf(summary.count), summary.previewText)).setPositiveButton(this.activity.getLocalizedString("extract.suspicious.safe"), new ExtractConfirmListener(this.activity, archiveResult, this.archiveUri, this.outputUri, this.stream, this.password, 0)).setNegativeButton(this.activity.getLocalizedString("extract.suspicious.full"), new ExtractConfirmListener(this.activity, archiveResult, this.archiveUri, this.outputUri, this.stream, this.password, 1)).setOnCancelListener(new CancelDialogListener(this.stream, this.activity, 0)).setCancelable(true);
                            builder.getClass();
                            Utils.showStyledDialog(builder);
                        } else {
                            // Nothing suspicious was found, so everything is extracted without a
                            // further prompt.
                            ArchiveOps.startFileManagerExtractTask(this.activity, archiveResult, ExtractMode.EXTRACT_ALL_CONFIRMED, this.archiveUri, this.outputUri, this.stream, this.password);
                        }
                    }
                } else if (verificationResult instanceof ExtractCancelled) {
                    // On cancellation the stream is released and the cancellation is announced; no
                    // retry is offered.
                    ArchiveUtils2.closeQuietly(this.stream);
                    this.activity.toast(this.activity.getLocalizedString("extract.cancelled"));
                    this.activity.refreshPremiumUi();
                } else if (verificationResult instanceof ErrorState) {
                    // Same capture-before-close order as the password branch above, so the retry
                    // prompt can flag a wrong password.
                    boolean hasPassword = this.stream.hasPassword();
                    try {
                        this.stream.close();
                    } catch (Throwable unused) {
                    }
                    Throwable error = ((ErrorState) verificationResult).error;
                    // Password failures reopen the prompt; any other error is only shown as a
                    // toast, with no retry.
                    if (ArchiveUtils2.isPasswordFailure(error)) {
                        this.activity.promptArchivePassword(title, hasPassword ? this.activity.getLocalizedString("archive.password.wrong") : null, new ActivitySupplier(15, this.activity), new ImportCallback(this.activity, this.archiveUri, this.outputUri, this.password, 2));
                    } else {
                        String message;
                        // Unsupported archives show their own message, falling back to a localized
                        // text when it is null; other errors go through describeError.
                        if (error instanceof ArchiveError.UnsupportedArchive) {
                            message = error.getMessage();
                            if (message == null) {
                                message = this.activity.getLocalizedString("error.native.blocked");
                            }
                        } else {
                            message = this.activity.describeError(error);
                        }
                        this.activity.toast(message);
                    }
                } else {
                    ArchiveErrors.throwArchiveRuntime();
                    unit = null;
                }
                return unit;
            default:
                // Regular extraction flow; unlike mode 0 it keeps the activity's pending document
                // id and error report in step with each outcome.
                VerificationResult verificationResult2 = (VerificationResult) obj;
                verificationResult2.getClass();
                if (verificationResult2 instanceof VerificationSuccess) {
                    ArchiveResult archiveResult = ((VerificationSuccess) verificationResult2).verification;
                    ArchiveRiskReport riskReport = archiveResult.riskReport;
                    // Every verification issue is logged as severity: code: message before any
                    // decision is made, whatever the outcome.
                    for (ArchiveVerificationIssue issue : (Iterable<ArchiveVerificationIssue>) archiveResult.issues) {
                        this.activity.addLog(issue.severity + ": " + issue.code + ": " + issue.message);
                    }
                    if (!archiveResult.safe) {
                        if (archiveResult.passwordRequired) {
                            boolean hasPassword = this.stream.hasPassword();
                            try {
                                this.stream.close();
                            } catch (Throwable unused) {
                            }
                            // The pending document id is cleared on every path that ends this
                            // attempt: here and in the blocked, cancelled and error branches, but
                            // not when extraction goes ahead.
                            this.activity.pendingExtractDocId = null;
                            this.activity.reportError(this.activity.getLocalizedString("phx.engine.integrity.password_required"));
                            this.activity.promptArchivePassword(title, hasPassword ? this.activity.getLocalizedString("archive.password.wrong") : null, new ActivitySupplier(19, this.activity), new ImportCallback(this.activity, this.archiveUri, this.outputUri, this.password, 3));
                        } else {
                            String localizedString = this.activity.getLocalizedString("error.archive.blocked.generic");
                            Iterator it = archiveResult.issues.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    obj = null;
                                    break;
                                }
                                obj = it.next();
                                if (((ArchiveVerificationIssue) obj).severity == critical) {
                                    break;
                                }
                            }
                            ArchiveVerificationIssue criticalIssue = (ArchiveVerificationIssue) obj;
                            if (criticalIssue != null) {
                                String message = criticalIssue.message;
                                if (message != null) {
                                    localizedString = message;
                                }
                            }
                            // Same critical-issue lookup as mode 0; the formatted message goes
                            // both to reportError and to the toast.
                            String blockedMessage = this.activity.formatString("extract.blocked", localizedString);
                            ArchiveUtils2.closeQuietly(this.stream);
                            this.activity.pendingExtractDocId = null;
                            this.activity.reportError(blockedMessage);
                            this.activity.toast(blockedMessage);
                        }
                    } else {
                        // Mode 0 uses confirm variants 0 and 1 and cancel variant 0; this flow
                        // uses 2, 3 and cancel variant 1.
                        SuspiciousExtractionPrompt summary = ViewFactory.summarizeHighPriority(archiveResult);
                        if (summary != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(this.activity.getLocalizedString("extract.suspicious.title")).setMessage(this.activity.formatString("extract.suspicious.message", Integer.valueOf(summary.count), summary.previewText)).setPositiveButton(this.activity.getLocalizedString("extract.suspicious.safe"), new ExtractConfirmListener(this.activity, archiveResult, this.archiveUri, this.outputUri, this.stream, this.password, 2)).setNegativeButton(this.activity.getLocalizedString("extract.suspicious.full"), new ExtractConfirmListener(this.activity, archiveResult, this.archiveUri, this.outputUri, this.stream, this.password, 3)).setOnCancelListener(new CancelDialogListener(this.stream, this.activity, 1)).setCancelable(true);
                            builder.getClass();
                            Utils.showStyledDialog(builder);
                        } else {
                            // Same no-prompt path as mode 0, but through the regular extraction
                            // task.
                            ArchiveOps.startExtractTask(this.activity, archiveResult, ExtractMode.EXTRACT_ALL_CONFIRMED, this.archiveUri, this.outputUri, this.stream, this.password);
                        }
                    }
                } else if (verificationResult2 instanceof ExtractCancelled) {
                    ArchiveUtils2.closeQuietly(this.stream);
                    this.activity.pendingExtractDocId = null;
                    // cancelExtract is called only in this flow; mode 0 refreshes the premium UI
                    // instead.
                    this.activity.cancelExtract();
                    this.activity.toast(this.activity.getLocalizedString("extract.cancelled"));
                } else if (verificationResult2 instanceof ErrorState) {
                    boolean hasPassword = this.stream.hasPassword();
                    try {
                        this.stream.close();
                    } catch (Throwable unused) {
                    }
                    this.activity.pendingExtractDocId = null;
                    Throwable error = ((ErrorState) verificationResult2).error;
                    if (ArchiveUtils2.isPasswordFailure(error)) {
                        this.activity.reportError(this.activity.getLocalizedString("phx.engine.integrity.password_required"));
                        this.activity.promptArchivePassword(title, hasPassword ? this.activity.getLocalizedString("archive.password.wrong") : null, new ActivitySupplier(20, this.activity), new ImportCallback(this.activity, this.archiveUri, this.outputUri, this.password, 0));
                    } else {
                        // Non-password errors are wrapped in the status.error format and sent both
                        // to reportError and to the toast.
                        String errorMessage = this.activity.formatString("status.error", this.activity.describeError(error));
                        this.activity.reportError(errorMessage);
                        this.activity.toast(errorMessage);
                    }
                } else {
                    // Unknown result types fail the same way as in mode 0.
                    ArchiveErrors.throwArchiveRuntime();
                    unit = null;
                }
                return unit;
        }
    }
}
