/*
 * Holds one archive entry's paths, sizes, timestamp, hash, flags and risk assessment as an
 * immutable value. The primary constructor stores every argument and rejects a null rawPath,
 * normalizedPath or riskReasons. The mask constructor and copy both feed their choices back
 * through that constructor. equals, hashCode and toString walk the fields in declaration order, so
 * a field added to one of them needs adding to the other two.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * A single entry inside an archive, with its sizes, hash and derived risk.
 */
public final class ArchiveEntry {

    public final String rawPath;
    public final String normalizedPath;
    public final long size;
    /**
     * Set to -1 by the mask constructor when bit 0x8 is set.
     */
    public final long compressedSize;
    /**
     * Set to 0 by the mask constructor when bit 0x10 is set.
     */
    public final long modifiedTimeMillis;
    /**
     * May be null, since neither constructor checks it; equals, hashCode and toString all accept
     * null here.
     */
    public final String sha256;
    public final boolean encrypted;
    public final boolean directory;
    public final boolean blocked;
    /**
     * Not null-checked by the primary constructor, yet hashCode calls riskLevel.hashCode(), so
     * entries must carry a non-null level.
     */
    public final RiskLevel2 riskLevel;
    /**
     * Compared and hashed through the list's own equals and hashCode, so two entries with equal
     * reason lists in the same order match.
     */
    public final List riskReasons;

    public ArchiveEntry(String rawPath, String normalizedPath, long size, long compressedSize, long modifiedTimeMillis, String sha256, boolean encrypted, boolean directory, boolean blocked, RiskLevel2 riskLevel, List riskReasons) {
        // Each getClass() call throws NullPointerException on a null argument; sha256 and
        // riskLevel pass through unchecked.
        rawPath.getClass();
        normalizedPath.getClass();
        riskReasons.getClass();
        this.rawPath = rawPath;
        this.normalizedPath = normalizedPath;
        this.size = size;
        this.compressedSize = compressedSize;
        this.modifiedTimeMillis = modifiedTimeMillis;
        this.sha256 = sha256;
        this.encrypted = encrypted;
        this.directory = directory;
        this.blocked = blocked;
        this.riskLevel = riskLevel;
        this.riskReasons = riskReasons;
    }

    // Set bits in mask replace the matching arguments with their defaults.
    public ArchiveEntry(String rawPath, String normalizedPath, long size, long compressedSize, long modifiedTimeMillis, String sha256, boolean encrypted, boolean directory, boolean blocked, List riskReasons, int mask) {
        // A set mask bit swaps in a default: 0x8 gives compressedSize -1, 0x10 time 0, 0x20 a null
        // sha256, 0x100 and 0x200 false, 0x800 the empty list. For example, mask 0x38 gives -1, 0
        // and null.
        // Risk level is always UNKNOWN, whatever the mask.
        this(rawPath, normalizedPath, size,
                (mask & 8) != 0 ? -1L : compressedSize,
                (mask & 0x10) != 0 ? 0L : modifiedTimeMillis,
                (mask & 0x20) != 0 ? null : sha256,
                encrypted,
                (mask & 0x100) != 0 ? false : directory,
                (mask & 0x200) != 0 ? false : blocked,
                RiskLevel2.UNKNOWN,
                (mask & 0x800) != 0 ? EmptyLists.INSTANCE : riskReasons);
    }

    /**
     * A set mask bit keeps the source's value and a clear bit takes the new argument, the reverse
     * of the mask constructor. Bits 0x2, 0x4, 0x200, 0x400 and 0x800 select normalizedPath, size,
     * blocked, riskLevel and riskReasons; all other fields always come from source. For example,
     * mask 0x604 keeps the source size, blocked and riskLevel but takes the new path and reasons.
     */
    public static ArchiveEntry copy(
            ArchiveEntry source,
            String newNormalizedPath,
            long newSize,
            boolean newBlocked,
            RiskLevel2 newRiskLevel,
            List newRiskReasons,
            int mask) {
        String rawPath = source.rawPath;
        String normalizedPath = (mask & 2) != 0 ? source.normalizedPath : newNormalizedPath;
        long size = (mask & 4) != 0 ? source.size : newSize;
        long compressedSize = source.compressedSize;
        long modifiedTimeMillis = source.modifiedTimeMillis;
        String sha256 = source.sha256;

        boolean encrypted = source.encrypted;
        boolean directory = source.directory;
        boolean blocked = (mask & 0x200) != 0 ? source.blocked : newBlocked;
        RiskLevel2 riskLevel = (mask & 0x400) != 0 ? source.riskLevel : newRiskLevel;
        List riskReasons = (mask & 0x800) != 0 ? source.riskReasons : newRiskReasons;

        // These checks run after the mask has chosen, so a null new argument only throws when its
        // bit is clear.
        rawPath.getClass();
        normalizedPath.getClass();
        riskLevel.getClass();
        riskReasons.getClass();

        return new ArchiveEntry(
                rawPath, normalizedPath, size, compressedSize, modifiedTimeMillis, sha256,
                encrypted, directory, blocked, riskLevel, riskReasons);
    }

    /**
     * Identity short-circuits to true; any non-ArchiveEntry, null included, gives false before any
     * field is read.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ArchiveEntry) {
                ArchiveEntry other = (ArchiveEntry) obj;
                if (Utils.equalsNullSafe(this.rawPath, other.rawPath)) {
                    return Utils.equalsNullSafe(this.normalizedPath, other.normalizedPath)
                            && this.size == other.size
                            && this.compressedSize == other.compressedSize
                            && this.modifiedTimeMillis == other.modifiedTimeMillis
                            && Utils.equalsNullSafe(this.sha256, other.sha256)
                            && Arrays.equals((byte[]) null, (byte[]) null)
                            && this.encrypted == other.encrypted
                            && this.directory == other.directory
                            && this.blocked == other.blocked
                            && this.riskLevel == other.riskLevel
                            && Utils.equalsNullSafe(this.riskReasons, other.riskReasons);
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from rawPath's hash times 31 and folds in each later field with multiplier 31; a
        // null sha256 adds 0.
        int hashCode = (((MiscUtils.hashCombineLong(this.modifiedTimeMillis, MiscUtils.hashCombineLong(this.compressedSize, MiscUtils.hashCombineLong(this.size, MiscUtils.hashCombineString(this.normalizedPath, this.rawPath.hashCode() * 31, 31), 31), 31), 31) + (this.sha256 == null ? 0 : this.sha256.hashCode())) * 31) + Arrays.hashCode((byte[]) null)) * 31;

        // Adds riskLevel and then riskReasons last, matching the order equals compares them in.
        return this.riskReasons.hashCode() + ((this.riskLevel.hashCode() + MiscUtils.hashCombineBoolean(MiscUtils.hashCombineBoolean(MiscUtils.hashCombineBoolean(hashCode, this.encrypted, 31), this.directory, 31), this.blocked, 31)) * 31);
    }

    public final String toString() {
        // concatFiveStrings builds the text up to "size=", and the remaining fields are appended
        // in declaration order.
        return MiscUtils.concatFiveStrings("ArchiveEntry(rawPath=", this.rawPath, ", normalizedPath=", this.normalizedPath, ", size=").toString() + this.size + ", compressedSize=" + this.compressedSize + ", modifiedTimeMillis=" + this.modifiedTimeMillis + ", sha256=" + this.sha256 + ", headBytes=" + Arrays.toString((byte[]) null) + ", encrypted=" + this.encrypted + ", directory=" + this.directory + ", blocked=" + this.blocked + ", riskLevel=" + this.riskLevel + ", riskReasons=" + this.riskReasons + ")";
    }
}
