/*
 * Handles the final status of an archive extraction for the main activity, in one of two variants
 * chosen by kind. Both first append a description of the status to the task banner's file list
 * when a task id is set, then close the extraction credentials. A password failure reopens the
 * password prompt with a wrong-password message and a retry callback built from the same URIs,
 * password and mode. Any other status is mapped to a message and an outcome state: kind 0 reports
 * success or error, or cancels, while other kinds add a history line and then either connect the
 * output folder or refresh the premium UI.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.util.List;
import kotlin.Unit;

public final class ExtractionHandler implements Transformer2 {
    @Override
    public final Object transform(Object p0) {
        // Kind 0 also clears pendingExtractDocId; every other value takes the default branch.
        switch (kind) {
            case 0: {
                ExtractionStatus result = (ExtractionStatus) p0;
                result.getClass();
                // The task id is read from its holder when the status arrives, not when the
                // handler is built, so a value stored later is still seen.
                String tid = (String) extractTaskId.value;
                MainActivity activity = this.activity;
                if (tid != null)
                    activity.getTaskBanner().setFiles(tid, CollectionUtils.plus(extractFiles, ArchiveOps.describeResult(activity, result)));
                // Only a FailureResult whose error isPasswordFailure accepts leads to the retry
                // prompt; any other failure takes the normal result path.
                if (result instanceof FailureResult && ArchiveUtils2.isPasswordFailure(((FailureResult) result).error)) {
                    ArchiveUtils2.closeQuietly(extractCreds);
                    activity.pendingExtractDocId = null;
                    String fileName = activity.getDisplayName(archiveUri);
                    activity.promptArchivePassword(fileName, activity.translate("archive.password.wrong"), new ActivitySupplier(12, activity), new UriOperationCallback(activity, extractPassword, extractMode, archiveUri, outputUri, outputName, 1));
                } else {
                    ArchiveUtils2.closeQuietly(extractCreds);
                    activity.pendingExtractDocId = null;
                    ExtractionOutcomePresentation summary = ArchivePreviewUi.toResult(result, new MainActivityInvoker(1, activity, MainActivity.class, "extractionResultMessage", "extractionResultMessage$app_release(Lcom/ellalix/securesaz/domain/archive/ExtractionResult;)Ljava/lang/String;", 0, 0, 25), new ActionDispatcher(16, activity), new ActivitySupplier(13, activity), new ActionDispatcher(17, activity));
                    String message = summary.message;
                    // The switch relies on the declaration order of the outcome constants; any
                    // ordinal past 2 ends in throwArchiveRuntime.
                    int state = summary.state.ordinal();
                    switch (state) {
                        case 0:
                            activity.reportSuccess(message);
                            // On success the output location is connected as a folder right after
                            // the success report.
                            activity.connectFolder(outputUri, outputName);
                            break;
                        case 1:
                            activity.reportError(message);
                            break;
                        case 2:
                            activity.cancelExtract();
                            break;
                        default:
                            ArchiveErrors.throwArchiveRuntime();
                            return null;
                    }

                    // The toast repeats the message for every handled state, cancellation
                    // included.
                    activity.toast(message);
                }

                return Unit.INSTANCE;
            }
            default: {
                ExtractionStatus result = (ExtractionStatus) p0;
                result.getClass();
                String tid = (String) extractTaskId.value;
                MainActivity activity = this.activity;
                if (tid != null)
                    activity.getTaskBanner().setFiles(tid, CollectionUtils.plus(extractFiles, ArchiveOps.describeResult(activity, result)));
                if (result instanceof FailureResult && ArchiveUtils2.isPasswordFailure(((FailureResult) result).error)) {
                    ArchiveUtils2.closeQuietly(extractCreds);
                    String fileName = activity.getDisplayName(archiveUri);
                    activity.promptArchivePassword(fileName, activity.translate("archive.password.wrong"), new ActivitySupplier(17, activity), new UriOperationCallback(activity, extractPassword, extractMode, archiveUri, outputUri, outputName, 3));
                } else {
                    ArchiveUtils2.closeQuietly(extractCreds);
                    ExtractionOutcomePresentation summary = ArchivePreviewUi.toResult(result, new MainActivityInvoker(1, activity, MainActivity.class, "extractionResultMessage", "extractionResultMessage$app_release(Lcom/ellalix/securesaz/domain/archive/ExtractionResult;)Ljava/lang/String;", 0, 0, 26), new ActionDispatcher(19, activity), new ActivitySupplier(18, activity), new ValueConverter(17));
                    String message = summary.message;
                    TaskOutcome state = summary.state;
                    switch (state.ordinal()) {
                        case 0:
                            // History lines get a check-mark prefix for state 0 and "!" for state
                            // 1; state 2 adds no line.
                            activity.addHistory("\u2713 " + message);
                            break;
                        case 1:
                            activity.addHistory("! " + message);
                            break;
                        case 2:
                            break;
                        default:
                            ArchiveErrors.throwArchiveRuntime();
                            return null;
                    }

                    activity.toast(message);
                    // Unlike kind 0, the folder is connected only for COMPLETED, and every other
                    // state refreshes the premium UI instead.
                    if (state == TaskOutcome.COMPLETED)
                        activity.connectFolder(outputUri, outputName);
                    else
                        activity.refreshPremiumUi();
                }

                return Unit.INSTANCE;
            }
        }
    }

    public ExtractionHandler(ValueHolder valueHolder, ArchiveCredentials archiveCredentials, MainActivity mainActivity, Uri archiveUri, Uri outputUri, String outputName, DetailList files, ArchiveResult password, ExtractMode mode, int kind) {
        this.kind = kind;
        this.extractTaskId = valueHolder;
        this.extractCreds = archiveCredentials;
        this.activity = mainActivity;
        this.archiveUri = archiveUri;
        this.outputUri = outputUri;
        this.outputName = outputName;
        this.extractFiles = files;
        this.extractPassword = password;
        this.extractMode = mode;

    }
    /**
     * Besides the branch, this value fixes which ActivitySupplier, ActionDispatcher and
     * retry-callback codes are passed along.
     */
    public final int kind;
    public final ValueHolder extractTaskId;
    public final ArchiveCredentials extractCreds;
    public final MainActivity activity;
    public final Uri archiveUri;
    public final Uri outputUri;
    public final String outputName;
    public final List extractFiles;
    public final ArchiveResult extractPassword;
    public final ExtractMode extractMode;
}
