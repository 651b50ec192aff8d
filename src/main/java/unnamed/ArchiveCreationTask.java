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

/**
 * One callback type shared by several flows; mode picks the branch, and the four Object fields
 * hold different types in each mode, set by the matching constructor.
 */
public final class ArchiveCreationTask implements Transformer2 {
    public final int mode;
    public final Object context;
    public final Object archiveType;
    public final Object ref;
    public final Object payload;

    /**
     * Mode 1 handles the result of a SAZ creation task.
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
        int i = this.mode;
        Object obj = this.payload;
        Object obj2 = this.ref;
        Object obj3 = this.archiveType;
        Object obj4 = this.context;
        Unit unit = Unit.INSTANCE;
        Unit unit2 = null;
        switch (i) {
            // Mode 0: after a name is chosen, asks for a new password and carries on in
            // ArchiveCreateCallback.
            case 0: {
                MainActivity mainActivity = (MainActivity) obj4;
                List list = (List) obj;
                Uri uri = (Uri) obj2;
                String str = (String) obj3;
                String name = (String) argument;
                // The name must not be null.
                name.getClass();
                mainActivity.promptNewPassword(
                        MiscUtils.concatFourStrings(mainActivity.localize("archive.create.saz"), " (", mainActivity.archiveFormat.value, ")"),
                        new ArchiveCreateCallback(mainActivity, list, uri, str, name));
                return unit;
            }
            case 1: {
                ValueHolder taskKeyRef = (ValueHolder) obj2;
                MainActivity mainActivity2 = (MainActivity) obj4;
                ArchiveVariant variant = (ArchiveVariant) obj3;
                List selection = (List) obj;
                ArchiveCreateResult outcome = (ArchiveCreateResult) argument;
                outcome.getClass();
                String taskKey = (String) taskKeyRef.value;
                // The key is null until the launch call has stored it; the banner is then left as
                // it is.
                if (taskKey != null) {
                    mainActivity2.getBanner().setFiles(taskKey, CollectionUtils.plus(selection, ArchiveTasks2.buildResultDetails(mainActivity2, outcome)));
                }
                if (outcome instanceof SuccessResult) {
                    ArchiveCreationResult result = ((SuccessResult) outcome).value;
                    // Only success reports the archive's hash and size.
                    MainActivity.trackEvent(mainActivity2, ArchiveEvent.ARCHIVE_CREATE_SUCCEEDED, variant, result.finalArchiveSha256, result.finalArchiveSizeBytes, null, 48);
                    String formatString = mainActivity2.formatString("saz.create.done", new Object[]{result.outputDisplayName});
                    mainActivity2.reportSuccess(formatString);
                    mainActivity2.toast(formatString);
                    mainActivity2.refreshPremiumUi();
                } else if (outcome instanceof CancelledResult) {
                    mainActivity2.cancelOperation();
                } else if (outcome instanceof CreationFailedResult) {
                    // Failures are tracked with a fixed reason; unexpected exceptions below are
                    // tracked with their class name only, never their message.
                    MainActivity.trackEvent(mainActivity2, ArchiveEvent.ARCHIVE_CREATE_FAILED, variant, null, null, "ArchiveCreationFailed", 12);
                    String userMessage = ((CreationFailedResult) outcome).value.userMessage;
                    mainActivity2.reportError(mainActivity2.formatString("status.error", new Object[]{userMessage}));
                    mainActivity2.toast(userMessage);
                } else if (outcome instanceof ErrorResult) {
                    ErrorResult error = (ErrorResult) outcome;
                    MainActivity.trackEvent(mainActivity2, ArchiveEvent.ARCHIVE_CREATE_FAILED, variant, null, null, error.throwable.getClass().getSimpleName(), 12);
                    mainActivity2.reportError(mainActivity2.formatString("status.error", new Object[]{mainActivity2.describeError(error.throwable)}));
                    mainActivity2.toast(mainActivity2.describeError(error.throwable));
                } else {
                    ArchiveErrors.throwArchiveRuntime();
                    return unit2;
                }
                return unit;
            }
            // Mode 2 handles the result of an AES ZIP creation; unlike mode 1 it shows no toast
            // and, on failure, offers to save downloads for that variant.
            case 2: {
                ValueHolder tagRef = (ValueHolder) obj3;
                MainActivity mainActivity3 = (MainActivity) obj4;
                Uri outputUri2 = (Uri) obj2;
                List selection2 = (List) obj;
                ArchiveCreateResult outcome2 = (ArchiveCreateResult) argument;
                outcome2.getClass();
                String tag = (String) tagRef.value;
                if (tag != null) {
                    mainActivity3.getBanner().setFiles(tag, CollectionUtils.plus(selection2, ArchiveTasks2.buildResultDetails(mainActivity3, outcome2)));
                }
                if (outcome2 instanceof SuccessResult) {
                    ArchiveCreationResult result2 = ((SuccessResult) outcome2).value;
                    MainActivity.trackEvent(mainActivity3, ArchiveEvent.ARCHIVE_CREATE_SUCCEEDED, ArchiveVariant.ZIP_AES, result2.finalArchiveSha256, result2.finalArchiveSizeBytes, null, 48);
                    mainActivity3.reportSuccess(mainActivity3.formatString("zip.create.done.aes", new Object[]{mainActivity3.getDisplayName(outputUri2)}));
                } else if (outcome2 instanceof CancelledResult) {
                    mainActivity3.cancelOperation();
                } else if (outcome2 instanceof CreationFailedResult) {
                    MainActivity.trackEvent(mainActivity3, ArchiveEvent.ARCHIVE_CREATE_FAILED, ArchiveVariant.ZIP_AES, null, null, "ArchiveCreationFailed", 12);
                    mainActivity3.reportError(mainActivity3.formatString("status.error", new Object[]{((CreationFailedResult) outcome2).value.userMessage}));
                    mainActivity3.offerSaveDownloads(ArchiveVariant.ZIP_AES);
                } else if (outcome2 instanceof ErrorResult) {
                    ErrorResult error2 = (ErrorResult) outcome2;
                    MainActivity.trackEvent(mainActivity3, ArchiveEvent.ARCHIVE_CREATE_FAILED, ArchiveVariant.ZIP_AES, null, null, error2.throwable.getClass().getSimpleName(), 12);
                    mainActivity3.reportError(mainActivity3.formatString("status.error", new Object[]{mainActivity3.describeError(error2.throwable)}));
                    mainActivity3.offerSaveDownloads(ArchiveVariant.ZIP_AES);
                } else {
                    ArchiveErrors.throwArchiveRuntime();
                    return unit2;
                }
                return unit;
            }
            // Mode 3 receives a preview extraction result: a File on success, a FailureResult
            // otherwise.
            case 3: {
                Navigator navigationController = (Navigator) obj2;
                MainActivity mainActivity4 = (MainActivity) obj4;
                DocumentEntry documentEntry = (DocumentEntry) obj;
                File file = (File) obj3;
                Object obj5 = ((Result2) argument).value;
                if (!(obj5 instanceof FailureResult)) {
                    File previewFile = (File) obj5;
                    mainActivity4.reportSuccess(documentEntry.name);
                    ArchiveUtils.previewFile(mainActivity4, previewFile, documentEntry.name, navigationController);
                }
                Throwable previewError = Result2.exceptionOrNull(obj5);
                if (previewError != null) {
                    // On failure the preview target file is removed; errors while deleting are
                    // ignored so the original error is still reported.
                    try {
                        file.delete();
                    } catch (Throwable unused) {
                    }
                    // Cancellation is shown as a neutral status using the cancel label, not as an
                    // error message.
                    if (previewError instanceof CancellationException) {
                        mainActivity4.reportSuccess(mainActivity4.localize("button.cancel"));
                    } else {
                        mainActivity4.reportError(mainActivity4.formatString("status.error", new Object[]{mainActivity4.describeError(previewError)}));
                        mainActivity4.showMessage(mainActivity4.describeError(previewError));
                    }
                }
                return unit;
            }
            // Mode 4 runs an archive test with the entered password.
            case 4: {
                PreviewController runner = (PreviewController) obj4;
                ArchiveSource2 archive = (ArchiveSource2) obj;
                BooleanTaskSupplier options = (BooleanTaskSupplier) obj2;
                Transformer2 listener = (Transformer2) obj3;
                char[] password = (char[]) argument;
                password.getClass();
                PreviewLoader environment = (PreviewLoader) runner.previewLoader.getValue();
                ArchivePolicy session = PreviewController.newDefaultOptions();
                ConvertingConsumer relay = new ConvertingConsumer(listener, runner, 1);
                environment.getClass();
                List entries = (List) environment.client.transform(archive);
                ArchiveTester verifier = new ArchiveTester(environment.engine, session, entries);
                // The pre-test stage is announced before verification starts, so listeners see
                // progress from the beginning.
                relay.transform(new Progress2(Stage.PRE_TEST, 0L, 14));
                return ArchiveTester.testFromStream$default(verifier, archive, password, new StageEventSender(relay, 0), options, null, true, 16);
            }
            // Any other mode extracts one SAZ entry; the argument is the entry.
            default:
                return SazEngineImpl.extractEntry((Set) obj4, (SazEngineImpl) obj, (File) obj2, (LinkedHashMap) obj3, (SazFormat.Entry) argument);
        }
    }

    /**
     * Mode 2 constructor; archiveType holds the tag holder and ref the output Uri.
     */
    public ArchiveCreationTask(MainActivity activity, ValueHolder tagRef, Uri outputUri, DetailList rows) {
        this.mode = 2;
        this.context = activity;
        this.archiveType = tagRef;
        this.ref = outputUri;
        this.payload = rows;
    }

    /**
     * Generic constructor. Mind the order: obj2 goes to payload, obj3 to ref and obj4 to
     * archiveType.
     */
    public ArchiveCreationTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.mode = i;
        this.context = obj;
        this.payload = obj2;
        this.ref = obj3;
        this.archiveType = obj4;
    }
}
