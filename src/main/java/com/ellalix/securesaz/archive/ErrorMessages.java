/*
 * Turns any Throwable into text for the user. Each ArchiveError type is matched to a pair of
 * resource key and English fallback text. When a transformer is given, the key is passed to it and
 * its result is cast to String; otherwise the fallback is returned. Anything that is not an
 * ArchiveError gets a generic text or the error.unknown key. The static block builds a list of
 * every error class and discards it.
 */
package com.ellalix.securesaz.archive;

import unnamed.ArrayUtils;
import unnamed.ArchiveErrors;
import unnamed.LocalizedMessage;
import unnamed.MainActivityInvoker;

/**
 * Static helpers only; nothing is cached between calls.
 */
public final class ErrorMessages {
    static {
        // Collection of every error type; the result is not kept.
        ArrayUtils.asList(new Class[]{ArchiveError.WrongPassword.class, ArchiveError.AuthenticationFailed.class,
                ArchiveError.CryptoError.class, ArchiveError.CorruptedArchive.class,
                ArchiveError.TruncatedArchive.class, ArchiveError.UnsupportedEncryption.class,
                ArchiveError.UnsupportedArchive.class, ArchiveError.UnsupportedArchiveVersion.class,
                ArchiveError.KnownButUnsupportedArchive.class, ArchiveError.NativeParserUnavailable.class,
                ArchiveError.PermissionDenied.class, ArchiveError.StoragePermissionIssue.class,
                ArchiveError.NotEnoughSpace.class, ArchiveError.InvalidInput.class, ArchiveError.EmptyInput.class,
                ArchiveError.DangerousFileBlocked.class, ArchiveError.SizeLimitExceeded.class,
                ArchiveError.TooManyFiles.class, ArchiveError.MaxDepthExceeded.class,
                ArchiveError.DuplicateArchiveEntry.class, ArchiveError.FileChangedDuringRead.class,
                ArchiveError.Cancelled.class, ArchiveError.ArchiveCreationFailed.class,
                ArchiveError.ArchivePublishFailed.class, ArchiveError.ArchiveVerificationFailed.class,
                ArchiveError.DeviceLockedArchiveIssue.class, ArchiveError.IoError.class, ArchiveError.Unknown.class});
    }

    /**
     * Private, so the class is never instantiated.
     */
    private ErrorMessages() {}

    /**
     * With a null transformer the result is always the English fallback, for example "Archive
     * creation failed." for ArchiveCreationFailed.
     */
    public static String defaultMessage(ArchiveError error) { return messageFor(error, null); }

    /**
     * The instanceof chain groups types that share a message. For example, TruncatedArchive with a
     * null transformer yields "The archive is corrupted or incomplete.", and with a transformer
     * yields the result for key error.corrupted.archive.
     */
    public static String messageFor(Throwable throwable, MainActivityInvoker transformer) {
        // A null throwable fails instanceof too, so it gets the generic text rather than an
        // exception.
        if (!(throwable instanceof ArchiveError)) {
            // The same key as InvalidInput, EmptyInput and Unknown, so through a transformer these
            // all read alike.
            return transformer == null ? "Operation failed. Check the archive format, password, and storage permissions." : (String) transformer.transform("error.unknown");
        }
        ArchiveError error = (ArchiveError) throwable;
        LocalizedMessage m;
        // Several keys are shared, so a transformer cannot tell these apart. FileChangedDuringRead
        // reuses the verification key with its own fallback, so only the untranslated text
        // differs.
        if (error instanceof ArchiveError.WrongPassword || error instanceof ArchiveError.AuthenticationFailed) m = new LocalizedMessage("error.wrong.password", "Wrong password or archive authentication failed.");
        else if (error instanceof ArchiveError.CorruptedArchive || error instanceof ArchiveError.TruncatedArchive) m = new LocalizedMessage("error.corrupted.archive", "The archive is corrupted or incomplete.");
        else if (error instanceof ArchiveError.UnsupportedEncryption) m = new LocalizedMessage("error.unsupported.encryption", "This archive encryption method is not supported.");
        else if (error instanceof ArchiveError.UnsupportedArchive || error instanceof ArchiveError.UnsupportedArchiveVersion) m = new LocalizedMessage("error.unsupported.archive", "The archive format or version is not supported.");
        else if (error instanceof ArchiveError.KnownButUnsupportedArchive) m = new LocalizedMessage("error.known.unsupported.archive", "The format was recognized, but safe extraction is not available.");
        else if (error instanceof ArchiveError.NativeParserUnavailable) m = new LocalizedMessage("error.native.parser.unavailable", "The isolated archive parser is unavailable.");
        else if (error instanceof ArchiveError.PermissionDenied || error instanceof ArchiveError.StoragePermissionIssue || error instanceof ArchiveError.IoError || error instanceof ArchiveError.NotEnoughSpace) m = new LocalizedMessage("error.storage.permission", "The selected file or folder cannot be accessed or written.");
        else if (error instanceof ArchiveError.InvalidInput || error instanceof ArchiveError.EmptyInput) m = new LocalizedMessage("error.unknown", "The requested archive operation cannot be performed.");
        else if (error instanceof ArchiveError.DangerousFileBlocked) m = new LocalizedMessage("error.dangerous.blocked", "An unsafe archive entry was blocked.");
        else if (error instanceof ArchiveError.SizeLimitExceeded) m = new LocalizedMessage("error.size.limit", "The configured archive size limit was exceeded.");
        else if (error instanceof ArchiveError.TooManyFiles) m = new LocalizedMessage("error.too.many.files", "The configured file-count limit was exceeded.");
        else if (error instanceof ArchiveError.MaxDepthExceeded) m = new LocalizedMessage("error.max.depth", "The configured archive path-depth limit was exceeded.");
        else if (error instanceof ArchiveError.DuplicateArchiveEntry) m = new LocalizedMessage("error.duplicate.entry", "The archive contains conflicting entry paths.");
        else if (error instanceof ArchiveError.FileChangedDuringRead) m = new LocalizedMessage("error.archive.verification.failed", "The source changed while it was being verified.");
        else if (error instanceof ArchiveError.Cancelled) m = new LocalizedMessage("extract.cancelled", "The operation was cancelled.");
        else if (error instanceof ArchiveError.ArchiveCreationFailed) m = new LocalizedMessage("error.archive.creation.failed", "Archive creation failed.");
        else if (error instanceof ArchiveError.ArchivePublishFailed) m = new LocalizedMessage("error.archive.publish.failed", "The archive could not be written safely.");
        else if (error instanceof ArchiveError.ArchiveVerificationFailed || error instanceof ArchiveError.CryptoError) m = new LocalizedMessage("error.archive.verification.failed", "Archive verification failed.");
        else if (error instanceof ArchiveError.DeviceLockedArchiveIssue) m = new LocalizedMessage("error.device.locked.archive", "The device-locked archive cannot be opened on this device.");
        else if (error instanceof ArchiveError.Unknown) m = new LocalizedMessage("error.unknown", "The archive operation failed.");
        else {
            // Unreachable for the known error types
            ArchiveErrors.throwArchiveRuntime();
            // Every nested ArchiveError type is matched above. This return exists only because
            // Java cannot tell that the preceding call does not return.
            return null;
        }
        // The fallback text is used only when no transformer is given; otherwise the key alone
        // decides the text.
        return transformer == null ? m.defaultText : (String) transformer.transform(m.key);
    }
}
