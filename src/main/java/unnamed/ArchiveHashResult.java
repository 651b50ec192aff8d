/*
 * Immutable record pairing a display name and byte size with four hex digest strings: SHA-256,
 * SHA-384, SHA-512 and SHA3-512. equals compares every field. hashCode folds the same fields with
 * a multiplier of 31. toString prints them all, plus a detectedFormatHint slot that is always
 * null.
 */
package unnamed;

public final class ArchiveHashResult {
    public final String displayName;
    public final long sizeBytes;
    public final String sha256Hex;
    public final String sha384Hex;
    public final String sha512Hex;
    public final String sha3_512Hex;

    public ArchiveHashResult(String displayName, long sizeBytes, String sha256Hex, String sha384Hex, String sha512Hex, String sha3_512Hex) {
        // Fails fast with NullPointerException on a null name; hashCode depends on this because it
        // calls displayName.hashCode() directly.
        displayName.getClass();
        this.displayName = displayName;
        this.sizeBytes = sizeBytes;
        this.sha256Hex = sha256Hex;
        this.sha384Hex = sha384Hex;
        this.sha512Hex = sha512Hex;
        this.sha3_512Hex = sha3_512Hex;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArchiveHashResult)) {
            return false;
        }
        ArchiveHashResult archiveHashResult = (ArchiveHashResult) obj;
        // The three SHA-2 digests use a plain equals call, so a null sha256Hex, sha384Hex or
        // sha512Hex on this side throws. Only the name and the SHA3-512 value are compared
        // null-safely.
        return Utils.equalsNullSafe(this.displayName, archiveHashResult.displayName) && this.sizeBytes == archiveHashResult.sizeBytes && this.sha256Hex.equals(archiveHashResult.sha256Hex) && this.sha384Hex.equals(archiveHashResult.sha384Hex) && this.sha512Hex.equals(archiveHashResult.sha512Hex) && Utils.equalsNullSafe(this.sha3_512Hex, archiveHashResult.sha3_512Hex);
    }

    public final int hashCode() {
        int nameHash = this.displayName.hashCode();
        int sizeHash = MiscUtils.hashCombineLong(this.sizeBytes, nameHash * 31, 31);
        String sha256 = this.sha256Hex;
        int sha256Hash = MiscUtils.hashCombineString(sha256, sizeHash, 31);
        String sha384 = this.sha384Hex;
        int sha384Hash = MiscUtils.hashCombineString(sha384, sha256Hash, 31);
        String sha512 = this.sha512Hex;
        int sha512Hash = MiscUtils.hashCombineString(sha512, sha384Hash, 31);
        String sha3 = this.sha3_512Hex;
        // A null SHA3-512 value adds 0, and the result takes one more multiplication by 31.
        return (sha512Hash + (sha3 == null ? 0 : sha3.hashCode())) * 31;
    }

    public final String toString() {
        return "ArchiveHashResult(displayName=" + this.displayName + ", sizeBytes=" + this.sizeBytes + ", sha256Hex=" + this.sha256Hex + ", sha384Hex=" + this.sha384Hex + ", sha512Hex=" + this.sha512Hex + ", sha3_512Hex=" + this.sha3_512Hex + ", detectedFormatHint=" + ((Object) null) + ")";
    }
}
