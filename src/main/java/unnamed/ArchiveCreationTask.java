/*
 * Turns the result of one step of an archive flow into its next action, with the step picked by
 * the mode set at construction. The steps are: asking for a new password after a name is chosen,
 * reporting a finished SAZ or AES ZIP creation job, showing or cleaning up a preview extraction,
 * starting a password-checked archive test, or extracting a SAZ entry. The four Object fields hold
 * different types in each mode and are cast back in transform, so each constructor must store them
 * in the slots its mode reads. Mode 2 reads its task key from a ValueHolder that ArchiveCreator
 * fills in only after the job has started, and mode 1 reads its key the same way.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.SazFormat;
import com.ellalix.securesaz.engine.api.SazEngineImpl;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import kotlin.Unit;

public final class ArchiveCreationTask implements Transformer2 {
    /**
     * Selects the branch of transform; modes 0 through 4 have their own cases and any other value
     * falls to SAZ entry extraction.
     */
    public final int mode;
    public final Object context;
    public final Object archiveType;
    public final Object ref;
    public final Object payload;

    /**
     * Mode 1 handler: reports the outcome of a creation job of the given variant and attaches the
     * outcome details to the rows shown for the task.
     */
    public ArchiveCreationTask(ValueHolder taskKeyRef, MainActivity activity, ArchiveVariant variant, DetailList rows) {
        this.mode = 1;
        this.ref = taskKeyRef;
        this.context = activity;
        this.archiveType = variant;
        this.payload = rows;
    }

    @Override
    public final Object transform(Object argument) {
        int mode = this.mode;
        Object payload = this.payload;
        Object ref = this.ref;
        Object archiveType = this.archiveType;
        Object context = this.context;
        Unit unit = Unit.INSTANCE;
        Unit nullUnit = null;
        switch (mode) {
            // Mode 0: after a name is chosen, asks for a new password and carries on in
            // ArchiveCreateCallback.
            case 0: {
                MainActivity mainActivity = (MainActivity) context;
                List entries = (List) payload;
                Uri treeUri = (Uri) ref;
                String folderName = (String) archiveType;
                String name = (String) argument;
                // Fails fast with NullPointerException if no name was passed.
                name.getClass();
                // The dialog title is the localized create label followed by the current storage
                // format in parentheses, e.g. label "Create" and format "X" give "Create (X)".
                mainActivity.promptNewPassword(
                        MiscUtils.concatFourStrings(mainActivity.localize("archive.create.saz"), " (", mainActivity.archiveFormat.value, ")"),
                        new ArchiveCreateCallback(mainActivity, entries, treeUri, folderName, name));
                return unit;
            }
            case 1: {
                ValueHolder taskKeyRef = (ValueHolder) ref;
                MainActivity mainActivity = (MainActivity) context;
                ArchiveVariant variant = (ArchiveVariant) archiveType;
                List selection = (List) payload;
                ArchiveCreateResult outcome = (ArchiveCreateResult) argument;
                outcome.getClass();
                // The key is read now, not at construction, because it is assigned after the job
                // starts; when it is still null the banner update is skipped but the outcome is
                // still reported.
                String taskKey = (String) taskKeyRef.value;
                if (taskKey != null) {
                    // Appends the outcome details to the task's own rows so the banner entry for
                    // this key shows both.
                    mainActivity.getBanner().setFiles(taskKey, CollectionUtils.plus(selection, ArchiveTasks2.buildResultDetails(mainActivity, outcome)));
                }
                // Success posts the success event with the final archive hash and size, shows the
                // done message with the output name both as status and as a toast, then refreshes
                // the premium UI.
                if (outcome instanceof SuccessResult) {
                    ArchiveCreationResult result = ((SuccessResult) outcome).value;
                    MainActivity.trackEvent(mainActivity, ArchiveEvent.ARCHIVE_CREATE_SUCCEEDED, variant, result.finalArchiveSha256, result.finalArchiveSizeBytes, null, 48);
                    String formatString = mainActivity.formatString("saz.create.done", new Object[]{result.outputDisplayName});
                    mainActivity.reportSuccess(formatString);
                    mainActivity.toast(formatString);
                    mainActivity.refreshPremiumUi();
                } else if (outcome instanceof CancelledResult) {
                    mainActivity.cancelOperation();
                } else if (outcome instanceof CreationFailedResult) {
                    MainActivity.trackEvent(mainActivity, ArchiveEvent.ARCHIVE_CREATE_FAILED, variant, null, null, "ArchiveCreationFailed", 12);
                    String userMessage = ((CreationFailedResult) outcome).value.userMessage;
                    mainActivity.reportError(mainActivity.formatString("status.error", new Object[]{userMessage}));
                    mainActivity.toast(userMessage);
                } else if (outcome instanceof ErrorResult) {
                    ErrorResult error = (ErrorResult) outcome;
                    MainActivity.trackEvent(mainActivity, ArchiveEvent.ARCHIVE_CREATE_FAILED, variant, null, null, error.throwable.getClass().getSimpleName(), 12);
                    mainActivity.reportError(mainActivity.formatString("status.error", new Object[]{mainActivity.describeError(error.throwable)}));
                    mainActivity.toast(mainActivity.describeError(error.throwable));
                } else {
                    ArchiveErrors.throwArchiveRuntime();
                    return nullUnit;
                }
                return unit;
            }
            // Mode 2 reports an AES ZIP creation job; it mirrors mode 1, but the variant is always
            // ZIP_AES, the key holder comes from archiveType and the output Uri from ref.
            case 2: {
                ValueHolder tagRef = (ValueHolder) archiveType;
                MainActivity mainActivity = (MainActivity) context;
                Uri outputUri = (Uri) ref;
                List selection = (List) payload;
                ArchiveCreateResult outcome = (ArchiveCreateResult) argument;
                outcome.getClass();
                String tag = (String) tagRef.value;
                if (tag != null) {
                    mainActivity.getBanner().setFiles(tag, CollectionUtils.plus(selection, ArchiveTasks2.buildResultDetails(mainActivity, outcome)));
                }
                if (outcome instanceof SuccessResult) {
                    ArchiveCreationResult result = ((SuccessResult) outcome).value;
                    MainActivity.trackEvent(mainActivity, ArchiveEvent.ARCHIVE_CREATE_SUCCEEDED, ArchiveVariant.ZIP_AES, result.finalArchiveSha256, result.finalArchiveSizeBytes, null, 48);
                    // The done message names the output by the display name of its Uri rather than
                    // by a name from the result.
                    mainActivity.reportSuccess(mainActivity.formatString("zip.create.done.aes", new Object[]{mainActivity.getDisplayName(outputUri)}));
                } else if (outcome instanceof CancelledResult) {
                    mainActivity.cancelOperation();
                } else if (outcome instanceof CreationFailedResult) {
                    MainActivity.trackEvent(mainActivity, ArchiveEvent.ARCHIVE_CREATE_FAILED, ArchiveVariant.ZIP_AES, null, null, "ArchiveCreationFailed", 12);
                    mainActivity.reportError(mainActivity.formatString("status.error", new Object[]{((CreationFailedResult) outcome).value.userMessage}));
                    // On failure no toast is shown; instead the user is offered the save-downloads
                    // path for ZIP_AES, and the same happens for thrown errors below.
                    mainActivity.offerSaveDownloads(ArchiveVariant.ZIP_AES);
                } else if (outcome instanceof ErrorResult) {
                    ErrorResult error = (ErrorResult) outcome;
                    MainActivity.trackEvent(mainActivity, ArchiveEvent.ARCHIVE_CREATE_FAILED, ArchiveVariant.ZIP_AES, null, null, error.throwable.getClass().getSimpleName(), 12);
                    mainActivity.reportError(mainActivity.formatString("status.error", new Object[]{mainActivity.describeError(error.throwable)}));
                    mainActivity.offerSaveDownloads(ArchiveVariant.ZIP_AES);
                } else {
                    ArchiveErrors.throwArchiveRuntime();
                    return nullUnit;
                }
                return unit;
            }
            // Mode 3 receives a preview extraction result: a File on success, a FailureResult
            // otherwise.
            case 3: {
                Navigator navigationController = (Navigator) ref;
                MainActivity mainActivity = (MainActivity) context;
                DocumentEntry documentEntry = (DocumentEntry) payload;
                File file = (File) archiveType;
                Object outcome = ((Result2) argument).value;
                // Any value that is not a FailureResult is taken as the extracted File and
                // previewed under the entry's name.
                if (!(outcome instanceof FailureResult)) {
                    File previewFile = (File) outcome;
                    mainActivity.reportSuccess(documentEntry.name);
                    ArchiveUtils.previewFile(mainActivity, previewFile, documentEntry.name, navigationController);
                }
                Throwable previewError = Result2.exceptionOrNull(outcome);
                if (previewError != null) {
                    // On failure the file held in archiveType is deleted first; any error from
                    // delete is ignored so the user still gets the report below.
                    try {
                        file.delete();
                    } catch (Throwable unused) {
                    }
                    // A cancelled extraction is shown as a normal status with the localized cancel
                    // label, not as an error.
                    if (previewError instanceof CancellationException) {
                        mainActivity.reportSuccess(mainActivity.localize("button.cancel"));
                    } else {
                        mainActivity.reportError(mainActivity.formatString("status.error", new Object[]{mainActivity.describeError(previewError)}));
                        mainActivity.showMessage(mainActivity.describeError(previewError));
                    }
                }
                return unit;
            }
            // Mode 4 is called with the password and runs a test of the archive from its stream,
            // returning the test's result to the caller.
            case 4: {
                PreviewController runner = (PreviewController) context;
                ArchiveSource2 archive = (ArchiveSource2) payload;
                BooleanTaskSupplier options = (BooleanTaskSupplier) ref;
                Transformer2 listener = (Transformer2) archiveType;
                char[] password = (char[]) argument;
                password.getClass();
                PreviewLoader environment = (PreviewLoader) runner.previewLoader.getValue();
                ArchivePolicy session = PreviewController.newDefaultOptions();
                ConvertingConsumer relay = new ConvertingConsumer(listener, runner, 1);
                environment.getClass();
                // The loader's client maps the archive to the entry list the tester checks, using
                // the engine from the same loader and default options.
                List entries = (List) environment.client.transform(archive);
                ArchiveTester verifier = new ArchiveTester(environment.engine, session, entries);
                // A PRE_TEST progress event at 0 is sent before the test starts, so listeners see
                // the stage change even if the test fails at once.
                relay.transform(new Progress2(Stage.PRE_TEST, 0L, 14));
                // Progress from the test goes through a StageEventSender into the same relay that
                // wraps the listener.
                return ArchiveTester.testFromStream$default(verifier, archive, password, new StageEventSender(relay, 0), options, null, true, 16);
            }
            default:
                // Any mode other than 0 to 4 extracts one SAZ entry, with context, payload, ref
                // and archiveType cast to the set, engine, file and map that
                // SazEngineImpl.extractEntry takes.
                return SazEngineImpl.extractEntry((Set) context, (SazEngineImpl) payload, (File) ref, (LinkedHashMap) archiveType, (SazFormat.Entry) argument);
        }
    }

    /**
     * Mode 2 handler; this constructor stores the key holder in archiveType and the Uri in ref,
     * the reverse of the mode 1 constructor, which keeps its holder in ref.
     */
    public ArchiveCreationTask(MainActivity activity, ValueHolder tagRef, Uri outputUri, DetailList rows) {
        this.mode = 2;
        this.context = activity;
        this.archiveType = tagRef;
        this.ref = outputUri;
        this.payload = rows;
    }

    /**
     * General constructor for the other modes; arguments go to context, payload, ref and
     * archiveType in that order, whatever the mode.
     */
    public ArchiveCreationTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.mode = i;
        this.context = obj;
        this.payload = obj2;
        this.ref = obj3;
        this.archiveType = obj4;
    }
}
