/*
 * Holds one immutable audit record about an archive operation and renders it as a single-line JSON
 * object. Callers build an event through the constructor. withPreviousEventHash gives a copy that
 * differs only in its link to an earlier event. toJson writes the fields in a fixed order, sends
 * each string through appendJsonField for quoting and escaping, and adds three keys that are
 * always null. equals, hashCode and toString cover the same twelve stored fields, so a new field
 * has to be added to all of them.
 */
package unnamed;

import java.util.Arrays;

public final class ArchiveAuditEvent {
    public final String appVersion;
    public final String archiveSha256;
    /**
     * Boxed so that an unknown size can be held as null; toJson then writes a bare JSON null
     * instead of a number.
     */
    public final Long archiveSizeBytes;
    public final String cryptoMode;
    public final String errorClass;
    public final String eventId;
    public final ArchiveEvent eventType;
    public final String failureStep;
    /**
     * Boxed like the size: null becomes a bare JSON null, and any other value is written as an
     * unquoted number.
     */
    public final Integer archiveFormatVersion;
    public final long timestampUtcMillis;
    public final String archiveType;
    /**
     * Link to an earlier event. It may be null, is compared null-safely, and can change only by
     * building a new instance through withPreviousEventHash.
     */
    public final String previousEventHash;

    /**
     * Stores the arguments as given, with no checks. toJson, equals and hashCode dereference
     * eventType, and equals and hashCode dereference eventId, so both must be non-null. equals
     * also calls appVersion.equals, so appVersion must be non-null on the receiver.
     */
    public ArchiveAuditEvent(String eventId, ArchiveEvent eventType, long timestampUtcMillis, String archiveType, Integer archiveFormatVersion, String cryptoMode, String archiveSha256, Long archiveSizeBytes, String previousEventHash, String appVersion, String failureStep, String errorClass) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.appVersion = appVersion;
        this.failureStep = failureStep;
        this.errorClass = errorClass;
        this.timestampUtcMillis = timestampUtcMillis;
        this.archiveType = archiveType;
        this.archiveFormatVersion = archiveFormatVersion;
        this.cryptoMode = cryptoMode;
        this.archiveSha256 = archiveSha256;
        this.archiveSizeBytes = archiveSizeBytes;
        this.previousEventHash = previousEventHash;
    }

    /**
     * Builds a new event that copies every other field from the given one; the given event stays
     * unchanged because all its fields are final.
     */
    public static ArchiveAuditEvent withPreviousEventHash(ArchiveAuditEvent event, String previousEventHash) {
        return new ArchiveAuditEvent(event.eventId, event.eventType, event.timestampUtcMillis, event.archiveType, event.archiveFormatVersion, event.cryptoMode, event.archiveSha256, event.archiveSizeBytes, previousEventHash, event.appVersion, event.failureStep, event.errorClass);
    }

    /**
     * Appends "key": followed by either the bare word null or the value in double quotes. The key
     * itself is appended without escaping. Example: key k and value a"b give "k":"a\"b".
     */
    public static void appendJsonField(StringBuilder sb, String key, String value) {
        sb.append('\"').append(key).append("\":");
        if (value == null) {
            sb.append("null");
            return;
        }
        sb.append('\"');
        // Escaping goes into a separate buffer, which is then copied into sb between the two
        // quotes.
        StringBuilder escaped = new StringBuilder();
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char charAt = value.charAt(i);
            String escape;
            // Tab, newline and carriage return set their two-character escapes and reach the
            // shared append after the chain; the switch cases use continue to skip that append.
            if (charAt != '\t') {
                if (charAt != '\n') {
                    if (charAt != '\r') {
                        switch (charAt) {
                            case '\"':
                                escaped.append("\\\"");
                                continue;
                            case '\\':
                                escaped.append("\\\\");
                                continue;
                            default:
                                // Any other character below space (0 to 31) becomes a backslash,
                                // the letter u and four lowercase hex digits, so char 1 gives
                                // backslash u0001. Every character from space upward, non-ASCII
                                // included, is copied unchanged.
                                if (charAt < ' ') {
                                    String format = String.format("\\u%04x", Arrays.copyOf(new Object[]{Integer.valueOf(charAt)}, 1));
                                    escaped.append(format);
                                } else {
                                    escaped.append(charAt);
                                }
                                continue;
                        }
                    } else {
                        escape = "\\r";
                    }
                } else {
                    escape = "\\n";
                }
            } else {
                escape = "\\t";
            }
            escaped.append(escape);
        }
        sb.append(escaped.toString());
        sb.append('\"');
    }

    /**
     * Strings go through appendJsonField, while the timestamp, format version and size are written
     * as unquoted numbers or null. actorIdHash, recipientFingerprint and deviceProofFingerprint
     * have no backing field and are always written as null. No whitespace is added between fields,
     * and newlines are escaped, so the result stays on one line.
     */
    public final String toJson() {
        String sizeText;
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        appendJsonField(sb, "eventId", this.eventId);
        sb.append(',');
        appendJsonField(sb, "eventType", this.eventType.name());
        sb.append(',');
        Long timestamp = Long.valueOf(this.timestampUtcMillis);
        // The timestamp is a primitive, so it is always written as a plain number and has no null
        // case.
        sb.append('\"').append("timestampUtcMillis").append("\":").append(timestamp.toString());
        sb.append(',');
        appendJsonField(sb, "actorIdHash", null);
        sb.append(',');
        appendJsonField(sb, "archiveType", this.archiveType);
        sb.append(',');
        sb.append('\"').append("archiveFormatVersion").append("\":");
        Integer formatVersion = this.archiveFormatVersion;
        sb.append(formatVersion == null ? "null" : formatVersion.toString());
        sb.append(',');
        appendJsonField(sb, "cryptoMode", this.cryptoMode);
        sb.append(',');
        appendJsonField(sb, "recipientFingerprint", null);
        sb.append(',');
        appendJsonField(sb, "archiveSha256", this.archiveSha256);
        sb.append(',');
        sb.append('\"').append("archiveSizeBytes").append("\":");
        Long sizeBytes = this.archiveSizeBytes;
        // A null size gives the literal null; a present size gives its decimal digits, for example
        // 2048.
        if (sizeBytes == null || (sizeText = sizeBytes.toString()) == null) {
            sizeText = "null";
        }
        sb.append(sizeText);
        sb.append(',');
        appendJsonField(sb, "deviceProofFingerprint", null);
        sb.append(',');
        appendJsonField(sb, "previousEventHash", this.previousEventHash);
        sb.append(',');
        appendJsonField(sb, "appVersion", this.appVersion);
        sb.append(',');
        appendJsonField(sb, "failureStep", this.failureStep);
        sb.append(',');
        appendJsonField(sb, "errorClass", this.errorClass);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        // Reference equality returns at once. Otherwise the other object must be an
        // ArchiveAuditEvent and all twelve fields must match.
        if (this != obj) {
            if (obj instanceof ArchiveAuditEvent) {
                ArchiveAuditEvent archiveAuditEvent = (ArchiveAuditEvent) obj;
                // eventId and appVersion are compared with equals on this object's values,
                // eventType by identity because it is an enum, the timestamp with ==, and the rest
                // through Utils.equalsNullSafe.
                if (this.eventId.equals(archiveAuditEvent.eventId) && this.eventType == archiveAuditEvent.eventType && this.timestampUtcMillis == archiveAuditEvent.timestampUtcMillis && Utils.equalsNullSafe(this.archiveType, archiveAuditEvent.archiveType) && Utils.equalsNullSafe(this.archiveFormatVersion, archiveAuditEvent.archiveFormatVersion) && Utils.equalsNullSafe(this.cryptoMode, archiveAuditEvent.cryptoMode) && Utils.equalsNullSafe(this.archiveSha256, archiveAuditEvent.archiveSha256) && Utils.equalsNullSafe(this.archiveSizeBytes, archiveAuditEvent.archiveSizeBytes) && Utils.equalsNullSafe(this.previousEventHash, archiveAuditEvent.previousEventHash) && this.appVersion.equals(archiveAuditEvent.appVersion) && Utils.equalsNullSafe(this.failureStep, archiveAuditEvent.failureStep) && Utils.equalsNullSafe(this.errorClass, archiveAuditEvent.errorClass)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same twelve fields as equals, in the same order, with a factor of 31 between
        // steps; null boxed or string fields add 0. The factor 961, which is 31 × 31, appears at
        // each point where toJson places a key that is always null.
        int idHash = this.eventId.hashCode() * 31;
        int typeHash = (this.eventType.hashCode() + idHash) * 31;
        int timestampHash = MiscUtils.hashCombineLong(this.timestampUtcMillis, typeHash, 961);
        int archiveTypeHash = MiscUtils.hashCombineString(this.archiveType, timestampHash, 31);
        Integer formatVersion = this.archiveFormatVersion;
        int formatHash = (archiveTypeHash + (formatVersion == null ? 0 : formatVersion.hashCode())) * 31;
        int cryptoHash = MiscUtils.hashCombineString(this.cryptoMode, formatHash, 961);
        String sha256 = this.archiveSha256;
        int shaHash = (cryptoHash + (sha256 == null ? 0 : sha256.hashCode())) * 31;
        Long sizeBytes = this.archiveSizeBytes;
        int sizeHash = (shaHash + (sizeBytes == null ? 0 : sizeBytes.hashCode())) * 961;
        String previousHash = this.previousEventHash;
        int previousHashHash = (sizeHash + (previousHash == null ? 0 : previousHash.hashCode())) * 31;
        int versionHash = MiscUtils.hashCombineString(this.appVersion, previousHashHash, 31);
        String step = this.failureStep;
        int stepHash = (versionHash + (step == null ? 0 : step.hashCode())) * 31;
        String error = this.errorClass;
        return stepHash + (error != null ? error.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Follows the field order of toJson, including the three keys fixed at null, but does no
        // quoting or escaping.
        StringBuilder sb = new StringBuilder();
        sb.append("ArchiveAuditEvent(eventId=");
        sb.append(this.eventId);
        sb.append(", eventType=");
        sb.append(this.eventType);
        sb.append(", timestampUtcMillis=");
        sb.append(this.timestampUtcMillis);
        sb.append(", actorIdHash=null, archiveType=");
        sb.append(this.archiveType);
        sb.append(", archiveFormatVersion=");
        sb.append(this.archiveFormatVersion);
        sb.append(", cryptoMode=");
        sb.append(this.cryptoMode);
        sb.append(", recipientFingerprint=null, archiveSha256=");
        sb.append(this.archiveSha256);
        sb.append(", archiveSizeBytes=");
        sb.append(this.archiveSizeBytes);
        sb.append(", deviceProofFingerprint=null, previousEventHash=");
        sb.append(this.previousEventHash);
        sb.append(", appVersion=");
        sb.append(this.appVersion);
        sb.append(", failureStep=");
        sb.append(this.failureStep);
        sb.append(", errorClass=");
        sb.append(this.errorClass);
        sb.append(")");
        return sb.toString();
    }
}
