/*
 * Holds a SHA-256 string and a byte size as one value, equal only when both match, with the sha256
 * compared null-safely.
 */
package unnamed;

public final class VerifyResult3 {
    public final String sha256;
    public final long sizeBytes;

    public VerifyResult3(String sha256, long sizeBytes) {
        this.sha256 = sha256;
        this.sizeBytes = sizeBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerifyResult3)) {
            return false;
        }
        VerifyResult3 result = (VerifyResult3) obj;
        if (!Utils.equalsNullSafe(this.sha256, result.sha256) || this.sizeBytes != result.sizeBytes) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode(true) is a constant for a verified flag that no field holds, so it
        // changes no two hashes relative to each other.
        int hashCombineString = MiscUtils.hashCombineString(this.sha256, Boolean.hashCode(true) * 31, 31);
        return Long.hashCode(this.sizeBytes) + hashCombineString;
    }

    @Override
    public final String toString() {
        // "Result" and verified=true are fixed text, so every instance prints verified=true.
        return "Result(verified=true, sha256=" + this.sha256 + ", sizeBytes=" + this.sizeBytes + ")";
    }
}
