/*
 * Twenty-two indicator kinds covering names, paths, sizes, compression and type checks.
 * Declaration order fixes each constant's ordinal.
 */
package unnamed;

public enum ThreatIndicator {
    DANGEROUS_EXTENSION,
    SUSPICIOUS_DOUBLE_EXTENSION,
    EXECUTABLE_IN_ARCHIVE,
    SCRIPT,
    SUSPICIOUS_FILENAME,
    DEEP_NESTING,
    PATH_TRAVERSAL,
    ABSOLUTE_PATH,
    HUGE_FILE_COUNT,
    ZIP_BOMB_INDICATOR,
    HIGH_COMPRESSION_RATIO,
    HIDDEN_FILE,
    SYSTEM_JUNK,
    MIME_MISMATCH,
    ARCHIVE_IN_ARCHIVE,
    NO_EXTENSION,
    UNICODE_SPOOFING,
    CONTROL_CHARACTER,
    VERY_LONG_PATH,
    ANDROID_PAYLOAD,
    SIGNATURE_MATCH,
    UNKNOWN_TYPE;

}
