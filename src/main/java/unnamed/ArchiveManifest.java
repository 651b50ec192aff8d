/*
 * Holds a file's length, its SHA-256 bytes, a list of zones, and counts of copies found and copies
 * valid. equals and hashCode cover only the length, the digest bytes (compared by content through
 * Arrays) and the zones. Two manifests that differ only in their copy counts are therefore equal.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ArchiveManifest {

    public final long fileLen;

    public final byte[] fileSha256;

    public final List zones;

    public final int copiesFound;

    public final int copiesValid;

    public ArchiveManifest(long fileLen, byte[] fileSha256, List zones, int copiesFound, int copiesValid) {
        this.fileLen = fileLen;
        this.fileSha256 = fileSha256;
        this.zones = zones;
        this.copiesFound = copiesFound;
        this.copiesValid = copiesValid;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof ArchiveManifest) {
            ArchiveManifest manifest = (ArchiveManifest) obj;
            // copiesFound and copiesValid are not compared, which keeps equals in line with
            // hashCode; a null zones list on this side throws.
            if (this.fileLen == manifest.fileLen && Arrays.equals(this.fileSha256, manifest.fileSha256) && this.zones.equals(manifest.zones)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        int lenHash = Long.hashCode(this.fileLen);
        // Works out to (lenHash*31 + digestHash)*31 + zonesHash, a 31-based fold over the three
        // compared fields; a null digest array hashes to 0.
        return this.zones.hashCode() + ((Arrays.hashCode(this.fileSha256) + (lenHash * 31)) * 31);
    }

    public final String toString() {
        // Arrays.toString prints the digest as signed decimal bytes, so a byte of 0xFF shows as
        // -1, not as hex.
        String shaText = Arrays.toString(this.fileSha256);
        StringBuilder sb = new StringBuilder();
        sb.append("Manifest(fileLen=");
        sb.append(this.fileLen);
        sb.append(", fileSha256=");
        sb.append(shaText);
        sb.append(", zones=");
        sb.append(this.zones);
        sb.append(", copiesFound=");
        sb.append(this.copiesFound);
        sb.append(", copiesValid=");
        sb.append(this.copiesValid);
        sb.append(")");
        return sb.toString();
    }
}
