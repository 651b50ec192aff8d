/*
 * Immutable record of one storage search result, with value equality, hashing and a readable
 * toString over all seven fields.
 */
package unnamed;

public final class StorageSearchItem {
    public final boolean isDirectory;
    public final long modified;
    public final String mimeType;
    public final String name;
    public final long size;
    public final String uri;
    public final String docId;

    /**
     * Arguments go in the order name, docId, uri, mimeType, size, modified, isDirectory.
     */
    public StorageSearchItem(String str, String str2, String str3, String str4, long j, long j2, boolean z) {
        this.name = str;
        this.docId = str2;
        this.uri = str3;
        this.mimeType = str4;
        this.size = j;
        this.modified = j2;
        this.isDirectory = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StorageSearchItem) {
                StorageSearchItem storageSearchItem = (StorageSearchItem) obj;
                // name and docId are compared null-safely, but uri and mimeType are compared with
                // equals, so this.uri and this.mimeType must be non-null.
                if (Utils.equalsNullSafe(this.name, storageSearchItem.name) && Utils.equalsNullSafe(this.docId, storageSearchItem.docId) && this.uri.equals(storageSearchItem.uri) && this.mimeType.equals(storageSearchItem.mimeType) && this.size == storageSearchItem.size && this.modified == storageSearchItem.modified && this.isDirectory == storageSearchItem.isDirectory) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order name, docId, uri, mimeType, and each step combines with
        // multiplier 31. name is hashed directly, so it must be non-null here.
        int hashCodeString = MiscUtils.hashCombineString(this.mimeType, MiscUtils.hashCombineString(this.uri, MiscUtils.hashCombineString(this.docId, this.name.hashCode() * 31, 31), 31), 31);
        // size and then modified are folded into the running hash the same way.
        int hashCombineLong = MiscUtils.hashCombineLong(this.modified, MiscUtils.hashCombineLong(this.size, hashCodeString, 31), 31);
        // Boolean.hashCode adds 1231 for true and 1237 for false.
        return Boolean.hashCode(this.isDirectory) + hashCombineLong;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StorageSearchItem(name=");
        sb.append(this.name);
        sb.append(", docId=");
        sb.append(this.docId);
        sb.append(", uri=");
        sb.append(this.uri);
        sb.append(", mimeType=");
        sb.append(this.mimeType);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", modified=");
        sb.append(this.modified);
        sb.append(", isDirectory=");
        sb.append(this.isDirectory);
        sb.append(")");
        return sb.toString();
    }
}
