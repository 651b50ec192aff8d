/*
 * Immutable value describing one archive entry: its path, size, compressed size, optional SHA-256
 * text and leading bytes. equals compares these five fields. hashCode and toString also build in a
 * modified time of 0 and a password flag of false, neither of which is stored.
 */
package unnamed;

import java.util.Arrays;

public final class EntryMetadata {
    public final String path;
    public final long size;
    public final long compressedSize;
    public final String sha256;
    public final byte[] headBytes;

    public EntryMetadata(String path, long size, long compressedSize, byte[] headBytes, String sha256) {
        this.path = path;
        this.size = size;
        this.compressedSize = compressedSize;
        this.sha256 = sha256;
        this.headBytes = headBytes;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EntryMetadata)) {
            return false;
        }
        EntryMetadata entryMetadata = (EntryMetadata)object;
        if (!Utils.equalsNullSafe(this.path, entryMetadata.path)) {
            return false;
        }
        if (this.size != entryMetadata.size) {
            return false;
        }
        if (this.compressedSize != entryMetadata.compressedSize) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.sha256, entryMetadata.sha256)) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.headBytes, entryMetadata.headBytes)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each part into a running value multiplied by 31: path, size, compressedSize, the
        // fixed zero, sha256 and headBytes (null counts as 0), then false. path has no null check
        // here, so it must be non-null for hashCode.
        int n = this.path.hashCode() * 31;
        int withSize = MiscUtils.hashCombineLong(this.size, n, 31);
        // the zero stands for the always-zero modified time
        int withTime = MiscUtils.hashCombineLong(0L, MiscUtils.hashCombineLong(this.compressedSize, withSize, 31), 31);
        String sha256 = this.sha256;
        int n2 = (withTime + (sha256 == null ? 0 : sha256.hashCode())) * 31;
        byte[] headBytes = this.headBytes;
        int n3 = (n2 + (headBytes == null ? 0 : Arrays.hashCode(headBytes))) * 31;
        return Boolean.hashCode(false) + n3;
    }

    @Override
    public String toString() {
        // headBytes is printed element by element through Arrays.toString, for example [1, 2], and
        // null prints as null.
        String string = Arrays.toString(this.headBytes);
        return "EntryMetadata(path=" + this.path + ", size=" + this.size + ", compressedSize=" + this.compressedSize + ", modifiedTime=0, sha256=" + this.sha256 + ", headBytes=" + string + ", passwordProtected=false)";
    }
}
