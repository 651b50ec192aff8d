/*
 * Value record for one listed document: its name, document id, URI, directory flag, MIME type and
 * size. name and docId are required, while uri and mimeType are not checked and may be null.
 * equals, hashCode and toString cover all six fields.
 */
package unnamed;

public final class FileManagerEntry {
    public final String name;
    public final String docId;
    public final String uri;
    public final boolean isDirectory;
    public final String mimeType;
    public final long size;

    public FileManagerEntry(String name, String docId, String uri, boolean isDirectory, String mimeType, long size) {
        // A null name or docId throws NullPointerException here.
        name.getClass();
        docId.getClass();
        this.name = name;
        this.docId = docId;
        this.uri = uri;
        this.isDirectory = isDirectory;
        this.mimeType = mimeType;
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileManagerEntry other)) {
            return false;
        }
        // Strings are compared null-safely and size exactly, so two entries for the same document
        // with different sizes are not equal.
        return Utils.equalsNullSafe(this.name, other.name) && Utils.equalsNullSafe(this.docId, other.docId) && Utils.equalsNullSafe(this.uri, other.uri) && this.isDirectory == other.isDirectory && Utils.equalsNullSafe(this.mimeType, other.mimeType) && this.size == other.size;
    }

    @Override
    public final int hashCode() {
        // Folds name, docId, uri, isDirectory and mimeType into a hash with multiplier 31, then
        // adds the hash of size, in the same order that equals compares them.
        return Long.hashCode(this.size) + MiscUtils.hashCombineString(this.mimeType, MiscUtils.hashCombineBoolean(MiscUtils.hashCombineString(this.uri, MiscUtils.hashCombineString(this.docId, this.name.hashCode() * 31, 31), 31), this.isDirectory, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builderConcatFive = MiscUtils.concatFiveStrings("FileManagerEntry(name=", this.name, ", docId=", this.docId, ", uri=");
        builderConcatFive.append(this.uri);
        builderConcatFive.append(", isDirectory=");
        builderConcatFive.append(this.isDirectory);
        builderConcatFive.append(", mimeType=");
        builderConcatFive.append(this.mimeType);
        builderConcatFive.append(", size=");
        builderConcatFive.append(this.size);
        builderConcatFive.append(")");
        return builderConcatFive.toString();
    }
}
