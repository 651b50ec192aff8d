/*
 * Turns the outcome of an archive-creation run into UI updates on a MainActivity. transform first
 * attaches result details to the banner entry named by itemRef when that holds a non-null string.
 * It then records an event and reports according to the result subtype: success, cancellation,
 * creation failure or a thrown error. Kinds 0 and 1 run the same steps, using key as the success
 * format string and toasting each report. The default kind, set by the Uri constructor, uses key
 * as the output Uri and offers saving to downloads on failure instead of toasting.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.util.List;
import java.util.Objects;
import kotlin.Unit;

public final class ArchiveCreateResultHandler implements Transformer2 {
    /**
     * Fixed at 2 by the Uri constructor and chosen by the caller in the String constructor.
     * Handlers built with a String need kind 0 or 1, because any other value makes transform cast
     * key to Uri.
     */
    public final int kind;
    public final MainActivity activity;
    /**
     * Read when transform runs, not at construction, so a name put into the holder after this
     * handler is built is still used; a null value skips the banner update.
     */
    public final ValueHolder itemRef;
    public final ArchiveVariant tone;
    /**
     * Holds either a format-string key (kinds 0 and 1) or the output Uri (default kind), hence the
     * shared Comparable type.
     */
    public final Comparable key;
    /**
     * Detail rows placed ahead of the result-specific details when the banner entry is updated.
     */
    public final List extras;

    public ArchiveCreateResultHandler(final MainActivity activity, final ValueHolder itemRef, final ArchiveVariant tone, final Uri key, final DetailList extras) {
        this.kind = 2;
        this.activity = activity;
        this.itemRef = itemRef;
        this.tone = tone;
        this.key = key;
        this.extras = extras;
    }

    @Override
    public final Object transform(final Object p1) {
        final int kind = this.kind;
        // A null placeholder, returned only after ArchiveErrors.throwArchiveRuntime, on the branch
        // for a result that is none of the four handled subtypes.
        final Unit unit = null;

        switch (kind) {
            case 0:
                final String message = (String) this.key;
                final ArchiveCreateResult result = (ArchiveCreateResult) p1;
                Objects.requireNonNull(result);
                final String key2 = (String) this.itemRef.value;
                final MainActivity activity = this.activity;

                // The banner update comes before any event or report, so details are attached for
                // every outcome, cancellation included.
                if (key2 != null) {
                    final List obj = CollectionUtils.plus(this.extras, ArchiveTasks2.buildResultDetails(activity, result));
                    activity.getBanner().setFiles(key2, obj);
                }
                if (result instanceof SuccessResult) {
                    final Object[] args = new Object[1];
                    final ArchiveCreationResult value2 = ((SuccessResult) result).value;
                    // On success the event carries the final archive digest and size, which only a
                    // SuccessResult provides; failure events pass null for both and a reason
                    // string instead.
                    MainActivity.recordArchiveEvent(activity, ArchiveEvent.ARCHIVE_CREATE_SUCCEEDED, this.tone, value2.finalArchiveSha256, value2.finalArchiveSizeBytes, null, 48);
                    args[0] = value2.outputDisplayName;
                    // Here key is the format pattern, filled with the output display name; the
                    // same text goes to the status report and to a toast.
                    final String formatString = activity.formatString(message, args);
                    activity.reportSuccess(formatString);
                    activity.toast(formatString);
                    activity.refreshPremiumUi();
                } else if (result instanceof CancelledResult) {
                    // A cancelled run records no event and shows no message; it only calls
                    // cancelOperation.
                    activity.cancelOperation();
                } else if (result instanceof CreationFailedResult) {
                    // Creation failures log the fixed reason ArchiveCreationFailed, while thrown
                    // errors log the exception's simple class name.
                    MainActivity.recordArchiveEvent(activity, ArchiveEvent.ARCHIVE_CREATE_FAILED, this.tone, null, null, "ArchiveCreationFailed", 12);
                    final Object[] j = new Object[1];
                    final String userMessage = ((CreationFailedResult) result).value.userMessage;
                    j[0] = userMessage;

                    // The status line wraps the user message in the status.error format, while the
                    // toast shows the bare message.
                    activity.reportError(activity.formatString("status.error", j));
                    activity.toast(userMessage);
                } else if (result instanceof ErrorResult) {
                    final Object[] args2 = new Object[1];
                    final Throwable throwable = ((ErrorResult) result).throwable;
                    // getClass() needs a non-null throwable; an ErrorResult holding null throws
                    // NullPointerException here.
                    MainActivity.recordArchiveEvent(activity, ArchiveEvent.ARCHIVE_CREATE_FAILED, this.tone, null, null, throwable.getClass().getSimpleName(), 12);

                    // describeError is called twice: once for the formatted status line and once
                    // for the toast.
                    args2[0] = activity.describeError(throwable);

                    activity.reportError(activity.formatString("status.error", args2));
                    activity.toast(activity.describeError(throwable));
                } else {
                    ArchiveErrors.throwArchiveRuntime();
                    return unit;
                }
                return Unit.INSTANCE;
            // The same steps as kind 0, in a separate case.
            case 1:
                final String message2 = (String) this.key;
                final ArchiveCreateResult result2 = (ArchiveCreateResult) p1;
                Objects.requireNonNull(result2);
                final String toneRef = (String) this.itemRef.value;
                final MainActivity activity2 = this.activity;
                if (toneRef != null) {
                    activity2.getBanner().setFiles(toneRef, CollectionUtils.plus(this.extras, ArchiveTasks2.buildResultDetails(activity2, result2)));
                }
                if (result2 instanceof SuccessResult) {
                    final Object[] args3 = new Object[1];
                    final ArchiveCreationResult value3 = ((SuccessResult) result2).value;
                    MainActivity.recordArchiveEvent(activity2, ArchiveEvent.ARCHIVE_CREATE_SUCCEEDED, this.tone, value3.finalArchiveSha256, value3.finalArchiveSizeBytes, null, 48);
                    args3[0] = value3.outputDisplayName;
                    final String formatString2 = activity2.formatString(message2, args3);

                    activity2.reportSuccess(formatString2);
                    activity2.toast(formatString2);
                    activity2.refreshPremiumUi();
                } else if (result2 instanceof CancelledResult) {
                    activity2.cancelOperation();
                } else if (result2 instanceof CreationFailedResult) {
                    MainActivity.recordArchiveEvent(activity2, ArchiveEvent.ARCHIVE_CREATE_FAILED, this.tone, null, null, "ArchiveCreationFailed", 12);
                    final Object[] args4 = new Object[1];

                    final String userMessage2 = ((CreationFailedResult) result2).value.userMessage;
                    args4[0] = userMessage2;
                    activity2.reportError(activity2.formatString("status.error", args4));
                    activity2.toast(userMessage2);
                } else if (result2 instanceof ErrorResult) {
                    final Object[] args5 = new Object[1];
                    final Throwable throwable2 = ((ErrorResult) result2).throwable;
                    MainActivity.recordArchiveEvent(activity2, ArchiveEvent.ARCHIVE_CREATE_FAILED, this.tone, null, null, throwable2.getClass().getSimpleName(), 12);

                    args5[0] = activity2.describeError(throwable2);

                    activity2.reportError(activity2.formatString("status.error", args5));
                    activity2.toast(activity2.describeError(throwable2));
                } else {
                    ArchiveErrors.throwArchiveRuntime();
                    return unit;
                }
                return Unit.INSTANCE;
            default:
                // In this kind key is the destination Uri, and its display name fills the
                // saz.create.done message; no toast or premium refresh follows success.
                final Uri uri = (Uri) this.key;
                final ArchiveCreateResult result3 = (ArchiveCreateResult) p1;
                Objects.requireNonNull(result3);
                final String toneRef2 = (String) this.itemRef.value;
                final MainActivity activity3 = this.activity;
                if (toneRef2 != null) {
                    activity3.getBanner().setFiles(toneRef2, CollectionUtils.plus(this.extras, ArchiveTasks2.buildResultDetails(activity3, result3)));
                }
                if (result3 instanceof SuccessResult) {
                    final ArchiveCreationResult value4 = ((SuccessResult) result3).value;
                    MainActivity.recordArchiveEvent(activity3, ArchiveEvent.ARCHIVE_CREATE_SUCCEEDED, this.tone, value4.finalArchiveSha256, value4.finalArchiveSizeBytes, null, 48);
                    final String displayName = activity3.getDisplayName(uri);
                    activity3.reportSuccess(activity3.formatString("saz.create.done", displayName));
                } else if (result3 instanceof CancelledResult) {
                    activity3.cancelOperation();
                } else if (result3 instanceof CreationFailedResult) {
                    MainActivity.recordArchiveEvent(activity3, ArchiveEvent.ARCHIVE_CREATE_FAILED, this.tone, null, null, "ArchiveCreationFailed", 12);
                    // Uses the varargs form of formatString. Both failure paths in this kind end
                    // with offerSaveDownloads for the tone rather than a toast.
                    activity3.reportError(activity3.formatString("status.error", ((CreationFailedResult) result3).value.userMessage));
                    activity3.offerSaveDownloads(this.tone);
                } else if (result3 instanceof ErrorResult) {
                    final Object[] args6 = new Object[1];
                    final Throwable throwable3 = ((ErrorResult) result3).throwable;
                    MainActivity.recordArchiveEvent(activity3, ArchiveEvent.ARCHIVE_CREATE_FAILED, this.tone, null, null, throwable3.getClass().getSimpleName(), 12);

                    args6[0] = activity3.describeError(throwable3);
                    activity3.reportError(activity3.formatString("status.error", args6));
                    activity3.offerSaveDownloads(this.tone);
                } else {
                    ArchiveErrors.throwArchiveRuntime();
                    return unit;
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds a handler of the given kind whose key is a message format string; see the kind field
     * for which values fit.
     */
    public ArchiveCreateResultHandler(final ValueHolder itemRef, final MainActivity activity, final ArchiveVariant tone, final String key, final DetailList extras, final int kind) {
        this.kind = kind;
        this.itemRef = itemRef;
        this.activity = activity;
        this.tone = tone;
        this.key = key;
        this.extras = extras;
    }
}
