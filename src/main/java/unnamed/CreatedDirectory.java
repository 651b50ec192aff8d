/*
 * A value pairing a created folder's document id with its display name.
 */
package unnamed;

public final class CreatedDirectory {
    public final String docId;
    public final String displayName;

    public CreatedDirectory(String docId, String displayName) {
        this.docId = docId; this.displayName = displayName;
    }

    /**
     * Both equals and hashCode dereference docId and displayName, so a null in either field throws
     * NullPointerException when the object is compared or hashed.
     */
    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof CreatedDirectory)) return false; CreatedDirectory that = (CreatedDirectory) o; return this.docId.equals(that.docId) && this.displayName.equals(that.displayName); }
    @Override public int hashCode() { int hash = docId.hashCode(); hash = 31 * hash + displayName.hashCode(); return hash; }
    @Override public String toString() { return "CreatedDirectory(docId=" + docId + ", displayName=" + displayName + ")"; }
}
