/*
 * An immutable value describing one archive entry for display and selection: its names, sizes,
 * type flags, risk level, whether it can be selected and why it is blocked. equals, hashCode and
 * toString all cover the same nine fields, so two entries are equal only when every field matches.
 */
package unnamed;

public final class SafeEntry {

    public final String name;
    public final String safePath;
    public final long sizeBytes;
    /**
     * Nullable, like blockedReason; both hash as 0 when null.
     */
    public final Long compressedSizeBytes;
    public final boolean isDirectory;
    public final boolean isEncrypted;
    public final RiskLevel2 riskLevel;
    public final boolean selectable;
    public final String blockedReason;

    public SafeEntry(String name, String safePath, long sizeBytes, Long compressedSizeBytes, boolean isDirectory, boolean isEncrypted, RiskLevel2 riskLevel, boolean selectable, String blockedReason) {
        this.name = name;
        this.safePath = safePath;
        this.sizeBytes = sizeBytes;
        this.compressedSizeBytes = compressedSizeBytes;
        this.isDirectory = isDirectory;
        this.isEncrypted = isEncrypted;
        this.riskLevel = riskLevel;
        this.selectable = selectable;
        this.blockedReason = blockedReason;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any object that is not a SafeEntry, including null, is unequal.
        if (!(other instanceof SafeEntry)) {
            return false;
        }
        SafeEntry safeEntry = (SafeEntry) other;
        // Nullable fields are compared through Utils.equalsNullSafe, and primitives and the enum with ==.
        return Utils.equalsNullSafe((Object) this.name, (Object) safeEntry.name) && Utils.equalsNullSafe((Object) this.safePath, (Object) safeEntry.safePath) && this.sizeBytes == safeEntry.sizeBytes && Utils.equalsNullSafe((Object) this.compressedSizeBytes, (Object) safeEntry.compressedSizeBytes) && this.isDirectory == safeEntry.isDirectory && this.isEncrypted == safeEntry.isEncrypted && this.riskLevel == safeEntry.riskLevel && this.selectable == safeEntry.selectable && Utils.equalsNullSafe((Object) this.blockedReason, (Object) safeEntry.blockedReason);
    }

    public int hashCode() {
        // hashCode dereferences name, safePath and riskLevel directly, so these must be non-null,
        // whereas equals tolerates null there.
        int result = this.name.hashCode();
        // Each step multiplies the running value by 31 and adds the next field's hash in
        // declaration order, using the same fields equals compares, so equal entries hash alike.
        int result2 = (((((result * 31) + this.safePath.hashCode()) * 31) + Long.hashCode(this.sizeBytes)) * 31) + (this.compressedSizeBytes == null ? 0 : this.compressedSizeBytes.hashCode());
        int result3 = (((result2 * 31) + Boolean.hashCode(this.isDirectory)) * 31) + Boolean.hashCode(this.isEncrypted);
        int result4 = ((((result3 * 31) + this.riskLevel.hashCode()) * 31) + Boolean.hashCode(this.selectable)) * 31;
        return result4 + (this.blockedReason != null ? this.blockedReason.hashCode() : 0);
    }

    public String toString() {
        // Every field is printed, with nulls shown as "null", under the label PhxSafeEntry.
        return "PhxSafeEntry(name=" + this.name + ", safePath=" + this.safePath + ", sizeBytes=" + this.sizeBytes + ", compressedSizeBytes=" + this.compressedSizeBytes + ", isDirectory=" + this.isDirectory + ", isEncrypted=" + this.isEncrypted + ", riskLevel=" + this.riskLevel + ", selectable=" + this.selectable + ", blockedReason=" + this.blockedReason + ")";
    }
}
