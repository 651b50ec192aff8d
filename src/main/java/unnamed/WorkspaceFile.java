/*
 * Describes a file for lists that show labels. label returns displayName. equals and hashCode use
 * displayName, absolutePath and sizeBytes together.
 */
package unnamed;

/**
 * A file in the workspace with its display name, absolute path and size in bytes.
 */

public final class WorkspaceFile extends LabelProvider {

    public WorkspaceFile(String displayName, String absolutePath, long sizeBytes) {
        // Only displayName is null-checked. A null absolutePath is stored, and equals then throws
        // when it dereferences that path.
        displayName.getClass();
        this.displayName = displayName;
        this.absolutePath = absolutePath;
        this.sizeBytes = sizeBytes;
    }

    public final String displayName;

    public final String absolutePath;

    public final long sizeBytes;

    @Override
    public String label() {
        return displayName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WorkspaceFile)) return false;
        WorkspaceFile that = (WorkspaceFile) other;
        return Utils.equalsNullSafe(this.displayName, that.displayName)
                && this.absolutePath.equals(that.absolutePath)
                && this.sizeBytes == that.sizeBytes;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal files hash alike.
        int result = displayName.hashCode() * 31;
        result = MiscUtils.hashCombineString(absolutePath, result, 31);
        return Long.hashCode(sizeBytes) + result;
    }

    @Override
    public String toString() {
        return MiscUtils.concatFiveStrings("WorkspaceFile(displayName=", displayName, ", absolutePath=", absolutePath, ", sizeBytes=")
                .append(sizeBytes).append(")").toString();
    }
}
