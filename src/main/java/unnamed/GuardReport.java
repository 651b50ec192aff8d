/*
 * Immutable value pairing an archive format with the number of bytes inspected and a CRC-32.
 * Equality and hashing use all three fields, and toString prints them under the name
 * PhxGuardReport.
 */
package unnamed;

public final class GuardReport {
    public final int bytesInspected;
    public final ArchiveType format;
    public final long crc32;

    public GuardReport(ArchiveType format, int bytesInspected, long crc32) {
        this.format = format;
        this.bytesInspected = bytesInspected;
        this.crc32 = crc32;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            // The format is compared by identity, so two reports are equal only when they hold the
            // same ArchiveType instance.
            return (other instanceof GuardReport) && this.format == ((GuardReport) other).format && this.bytesInspected == ((GuardReport) other).bytesInspected && this.crc32 == ((GuardReport) other).crc32;
        }
        return true;
    }

    public final int hashCode() {
        // The format's hash is scaled by 31 and then combined with bytesInspected and the CRC
        // hash; format must be non-null here, because its hashCode is called directly.
        return Long.hashCode(this.crc32) + MiscUtils.hashCombineInt(this.bytesInspected, this.format.hashCode() * 31, 31);
    }

    public final String toString() {
        ArchiveType format = this.format;
        int bytesInspected = this.bytesInspected;
        long crc32 = this.crc32;
        StringBuilder sb = new StringBuilder();
        sb.append("PhxGuardReport(format=");
        sb.append(format);
        sb.append(", bytesInspected=");
        sb.append(bytesInspected);
        sb.append(", crc32=");
        sb.append(crc32);
        sb.append(")");
        return sb.toString();
    }
}
