/*
 * Outcome record for one published file: its path and original path, whether it was written and
 * verified, its size, its SHA-256 text and a skipped flag. A bit-mask constructor fills in
 * defaults, and copy makes a new record with a new verified flag and, unless asked to keep it, a
 * false written flag. equals and hashCode use all seven fields; toString also prints an error slot
 * that is always null.
 */
package unnamed;

public final class PublishedFileResult {
    public final String path;
    public final String originalPath;
    public final boolean written;
    public final boolean verified;
    public final long size;
    public final String sha256;
    public final boolean skipped;

    /**
     * Bits in defaults override arguments. Bit 2 makes originalPath equal path, 16 sets size to
     * -1, and 32 sets sha256 to null; skipped is true exactly when bit 128 is clear. Example:
     * defaults 18 (2|16) with path "a" gives originalPath "a", size -1, sha256 as passed, and
     * skipped true.
     */
    public PublishedFileResult(String path, String originalPath, boolean written, boolean verified, long size, String sha256, int defaults) {
        this(path, (defaults & 2) != 0 ? path : originalPath, written, verified, (defaults & 16) != 0 ? -1 : size, (defaults & 32) != 0 ? null : sha256, (defaults & 128) == 0);
    }

    public static PublishedFileResult copy(PublishedFileResult publishedFileResult, boolean verified, int defaults) {
        // Bit 4 keeps the old written flag; without it written becomes false, so defaults 0 yields
        // written false. verified always comes from the argument.
        boolean written = (defaults & 4) != 0 ? publishedFileResult.written : false;
        String path = publishedFileResult.path;
        String originalPath = publishedFileResult.originalPath;
        long size = publishedFileResult.size;
        String sha256 = publishedFileResult.sha256;
        boolean skipped = publishedFileResult.skipped;
        path.getClass();
        originalPath.getClass();
        return new PublishedFileResult(path, originalPath, written, verified, size, sha256, skipped);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PublishedFileResult)) {
            return false;
        }
        PublishedFileResult publishedFileResult = (PublishedFileResult) obj;
        return Utils.equalsNullSafe(this.path, publishedFileResult.path) && Utils.equalsNullSafe(this.originalPath, publishedFileResult.originalPath) && this.written == publishedFileResult.written && this.verified == publishedFileResult.verified && this.size == publishedFileResult.size && Utils.equalsNullSafe(this.sha256, publishedFileResult.sha256) && this.skipped == publishedFileResult.skipped;
    }

    public final int hashCode() {
        int pathHash = this.path.hashCode();
        // Folds path, originalPath, written and verified in turn, multiplying by 31 at each step.
        int flagsHash = MiscUtils.hashCombineBoolean(MiscUtils.hashCombineBoolean(MiscUtils.hashCombineString(this.originalPath, pathHash * 31, 31), this.written, 31), this.verified, 31);
        int sizeHash = MiscUtils.hashCombineLong(this.size, flagsHash, 31);
        String sha = this.sha256;
        // 961 is 31*31: two fold steps, the second adding 0, matching the error slot that toString
        // always prints as null; a null sha256 adds 0.
        return Boolean.hashCode(this.skipped) + ((sizeHash + (sha == null ? 0 : sha.hashCode())) * 961);
    }

    public final String toString() {
        String pathText = this.path;
        String originalPathText = this.originalPath;
        boolean isWritten = this.written;
        boolean isVerified = this.verified;
        long sizeValue = this.size;
        String shaText = this.sha256;
        boolean isSkipped = this.skipped;
        StringBuilder sb = MiscUtils.concatFiveStrings("PublishedFileResult(path=", pathText, ", originalPath=", originalPathText, ", written=");
        sb.append(isWritten);
        sb.append(", verified=");
        sb.append(isVerified);
        sb.append(", size=");
        sb.append(sizeValue);
        sb.append(", sha256=");
        sb.append(shaText);
        sb.append(", error=");
        sb.append((Object) null);
        sb.append(", skipped=");
        sb.append(isSkipped);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Rejects a null path or originalPath. size and sha256 are stored as given, so -1 and null can
     * arrive from the mask constructor.
     */
    public PublishedFileResult(String path, String originalPath, boolean written, boolean verified, long size, String sha256, boolean skipped) {
        path.getClass();
        originalPath.getClass();
        this.path = path;
        this.originalPath = originalPath;
        this.written = written;
        this.verified = verified;
        this.size = size;
        this.sha256 = sha256;
        this.skipped = skipped;
    }
}
