/*
 * Immutable value holding the outcome of an archive listing: source name, format, a verdict,
 * whether it may be opened, entry counts, the entry list and a message, with equality, hash and
 * text form over all of them.
 */
package unnamed;

import java.util.List;

public final class SafeListingResult {
    public final String sourceName;
    public final String format;
    public final ScanVerdict status;
    public final boolean safeToOpen;
    /**
     * The three counts are stored as given; nothing here checks them against each other or against
     * the size of entries.
     */
    public final int entryCount;
    public final int safeEntryCount;
    public final int blockedEntryCount;
    public final List entries;
    public final String message;

    public SafeListingResult(String sourceName, String format, ScanVerdict status, boolean safeToOpen, int entryCount, int safeEntryCount, int blockedEntryCount, List entries, String message) {
        this.sourceName = sourceName;
        this.format = format;
        this.status = status;
        this.safeToOpen = safeToOpen;
        this.entryCount = entryCount;
        this.safeEntryCount = safeEntryCount;
        this.blockedEntryCount = blockedEntryCount;
        this.entries = entries;
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SafeListingResult)) {
            return false;
        }

        SafeListingResult other = (SafeListingResult) obj;
        if (!Utils.equalsNullSafe(this.sourceName, other.sourceName)) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.format, other.format)) {
            return false;
        }
        // The status is compared with !=, by reference.
        if (this.status != other.status) {
            return false;
        }
        if (this.safeToOpen != other.safeToOpen) {
            return false;
        }
        if (this.entryCount != other.entryCount) {
            return false;
        }
        if (this.safeEntryCount != other.safeEntryCount) {
            return false;
        }
        if (this.blockedEntryCount != other.blockedEntryCount) {
            return false;
        }
        if (!this.entries.equals(other.entries)) {
            return false;
        }
        return Utils.equalsNullSafe(this.message, other.message);
    }

    @Override
    public final int hashCode() {
        // The schema version is fixed at 1.
        int i13 = Integer.hashCode(1) * 31;
        int hashInt = MiscUtils.hashCombineString(this.sourceName, i13, 31);
        hashInt = MiscUtils.hashCombineString(this.format, hashInt, 31);
        // The status hash is added and the sum multiplied by 31 before safeToOpen is folded in.
        hashInt = MiscUtils.hashCombineBoolean((status.hashCode() + hashInt) * 31, safeToOpen, 31);
        hashInt = MiscUtils.hashCombineInt(entryCount, hashInt, 31);
        hashInt = MiscUtils.hashCombineInt(safeEntryCount, hashInt, 31);
        // blockedEntryCount is folded in first, then the entries list through hashCombineList.
        int i16 = MiscUtils.hashCombineList(MiscUtils.hashCombineInt(blockedEntryCount, hashInt, 31), entries, 31);
        String str = message;
        // A null message contributes 0, matching the null-safe comparison in equals.
        return i16 + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        // The text form adds a fixed schemaVersion=1 that is not a stored field, and labels the
        // object with a prefix other than the class name.
        String sb13 = "PhxSafeListingResult(schemaVersion=1, sourceName=" + sourceName + ", format=" + format + ", status=" + status + ", safeToOpen=" + safeToOpen + ", entryCount=" + entryCount + ", safeEntryCount=" + safeEntryCount + ", blockedEntryCount=" + blockedEntryCount + ", entries=" + entries + ", message=" + message + ")";
        return sb13;
    }
}
