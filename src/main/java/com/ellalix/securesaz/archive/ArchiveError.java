/*
 * A closed family of checked exceptions for archive work: the base constructors are private, so
 * only the nested types can extend it. Each nested type either fixes its own message or takes one
 * from the caller, with an optional cause that otherwise stays null. ErrorMessages turns an
 * instance into user text by its concrete type, so the type chosen matters more than the message
 * it carries.
 */
package com.ellalix.securesaz.archive;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Abstract, with no abstract members; the instance is always one of the nested final types, which
 * lets callers branch on its type.
 */
public abstract class ArchiveError extends Exception {
    /**
     * Message-only form: the cause passed up is null, so getCause() on these errors returns null.
     */
    private ArchiveError(String message) { this(message, null); }
    /**
     * Private, yet reachable from the nested classes, so a class declared elsewhere cannot
     * subclass ArchiveError.
     */
    private ArchiveError(String message, Throwable cause) { super(message, cause); }

    /**
     * The no-argument constructors of the cause-taking types pass a null cause and keep the fixed
     * message. The (..., int mask, DefaultConstructorMarker) forms are the default bridges Java
     * callers use: mask bit 1 defaults the first parameter, bit 2 the second, and a defaulted
     * cause is null.
     */
    public static final class WrongPassword extends ArchiveError { public WrongPassword(Throwable cause) { super("Wrong password or authentication failed", cause); } public WrongPassword() { this(null); } public WrongPassword(Throwable cause, int mask, DefaultConstructorMarker marker) { this((mask & 1) != 0 ? null : cause); } }
    /**
     * Has no mask bridge, unlike WrongPassword; ErrorMessages shows both types with the same
     * wrong-password text.
     */
    public static final class AuthenticationFailed extends ArchiveError { public AuthenticationFailed(Throwable cause) { super("Archive authentication (MAC) failed", cause); } public AuthenticationFailed() { this(null); } }
    /**
     * Shares its user message with TruncatedArchive, so the two differ only in their exception
     * message.
     */
    public static final class CorruptedArchive extends ArchiveError { public CorruptedArchive(Throwable cause) { super("Archive is corrupted or truncated", cause); } public CorruptedArchive() { this(null); } public CorruptedArchive(Throwable cause, int mask, DefaultConstructorMarker marker) { this((mask & 1) != 0 ? null : cause); } }
    public static final class TruncatedArchive extends ArchiveError { public TruncatedArchive(Throwable cause) { super("Archive is truncated", cause); } public TruncatedArchive() { this(null); } }
    /**
     * The caller supplies the message; the no-argument form uses a fixed message and a null cause.
     */
    public static final class UnsupportedEncryption extends ArchiveError { public UnsupportedEncryption(String message, Throwable cause) { super(message, cause); } public UnsupportedEncryption() { this("Archive encryption method is not supported", null); } }
    /**
     * Message only, with no cause; KeyModeLookup raises this for an unrecognised keyMode.
     */
    public static final class UnsupportedArchive extends ArchiveError { public UnsupportedArchive(String message) { super(message); } }
    public static final class UnsupportedArchiveVersion extends ArchiveError { public UnsupportedArchiveVersion(String message) { super(message); } public UnsupportedArchiveVersion() { this("Unsupported archive version"); } }
    /**
     * Keeps the recognised format name apart from the message and exposes it through getFormat;
     * ErrorMessages does not use it.
     */
    public static final class KnownButUnsupportedArchive extends ArchiveError { private final String format; public KnownButUnsupportedArchive(String format, String message) { super(message); this.format = format; } public final String getFormat() { return format; } }
    public static final class NativeParserUnavailable extends ArchiveError { public NativeParserUnavailable(String message) { super(message); } }
    /**
     * PermissionDenied, StoragePermissionIssue, NotEnoughSpace and IoError all map to one storage
     * message in ErrorMessages.
     */
    public static final class PermissionDenied extends ArchiveError { public PermissionDenied(Throwable cause) { super("Permission denied", cause); } public PermissionDenied() { this(null); } }
    public static final class StoragePermissionIssue extends ArchiveError { public StoragePermissionIssue(Throwable cause) { super("Storage permission or provider error", cause); } public StoragePermissionIssue() { this(null); } public StoragePermissionIssue(Throwable cause, int mask, DefaultConstructorMarker marker) { this((mask & 1) != 0 ? null : cause); } }
    public static final class NotEnoughSpace extends ArchiveError { public NotEnoughSpace(Throwable cause) { super("Not enough storage space", cause); } public NotEnoughSpace() { this(null); } }
    public static final class InvalidInput extends ArchiveError { public InvalidInput(String message) { super(message); } }
    public static final class EmptyInput extends ArchiveError { public EmptyInput() { super("No input provided"); } }
    /**
     * ArchivePaths.normalizeEntryPath raises this with "empty path" or "path traversal".
     */
    public static final class DangerousFileBlocked extends ArchiveError { public DangerousFileBlocked(String message) { super(message); } }
    /**
     * The limit errors from here to MaxDepthExceeded carry only a caller message, so any limit
     * figures must already be in that text.
     */
    public static final class SizeLimitExceeded extends ArchiveError { public SizeLimitExceeded(String message) { super(message); } }
    public static final class TooManyFiles extends ArchiveError { public TooManyFiles(String message) { super(message); } }
    public static final class MaxDepthExceeded extends ArchiveError { public MaxDepthExceeded(String message) { super(message); } }
    public static final class DuplicateArchiveEntry extends ArchiveError { public DuplicateArchiveEntry(String message) { super(message); } }
    public static final class FileChangedDuringRead extends ArchiveError { public FileChangedDuringRead(String message) { super(message); } }
    /**
     * Fixed message and no cause; ErrorMessages maps it to the extract.cancelled key.
     */
    public static final class Cancelled extends ArchiveError { public Cancelled() { super("Operation cancelled"); } }
    /**
     * In the bridge, bit 2 is the cause: mask 2 gives (message, null), and mask 1 leaves both
     * arguments as passed. The message is never replaced whatever the mask.
     */
    public static final class ArchiveCreationFailed extends ArchiveError { public ArchiveCreationFailed(String message, Throwable cause) { super(message, cause); } public ArchiveCreationFailed(String message, Throwable cause, int mask, DefaultConstructorMarker marker) { this(message, (mask & 2) != 0 ? null : cause); } public ArchiveCreationFailed(String message) { this(message, null); } }
    public static final class ArchivePublishFailed extends ArchiveError { public ArchivePublishFailed(String message, Throwable cause) { super(message, cause); } public ArchivePublishFailed(String message, Throwable cause, int mask, DefaultConstructorMarker marker) { this(message, (mask & 2) != 0 ? null : cause); } public ArchivePublishFailed(String message) { this(message, null); } }
    public static final class ArchiveVerificationFailed extends ArchiveError { public ArchiveVerificationFailed(String message, Throwable cause) { super(message, cause); } public ArchiveVerificationFailed(String message, Throwable cause, int mask, DefaultConstructorMarker marker) { this(message, (mask & 2) != 0 ? null : cause); } public ArchiveVerificationFailed(String message) { this(message, null); } }
    /**
     * Both arguments are required; there is no message-only or no-argument form.
     */
    public static final class CryptoError extends ArchiveError { public CryptoError(String message, Throwable cause) { super(message, cause); } }
    public static final class DeviceLockedArchiveIssue extends ArchiveError { public DeviceLockedArchiveIssue(String message, Throwable cause) { super(message, cause); } public DeviceLockedArchiveIssue(String message) { this(message, null); } }
    /**
     * No message-only form exists: callers pass a cause, or use the bridge with mask bit 2 to null
     * it.
     */
    public static final class IoError extends ArchiveError { public IoError(String message, Throwable cause) { super(message, cause); } public IoError(String message, Throwable cause, int mask, DefaultConstructorMarker marker) { this(message, (mask & 2) != 0 ? null : cause); } }
    public static final class Unknown extends ArchiveError { public Unknown(String message, Throwable cause) { super(message, cause); } }
}
