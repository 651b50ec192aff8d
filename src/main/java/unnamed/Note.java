/*
 * A ListItem that wraps a single text string, with equality and hashing based only on that text.
 */
package unnamed;

public final class Note implements ListItem {
    public final String text;

    public Note(String text) {
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // text must be non-null; otherwise equals and hashCode throw NullPointerException.
        return (obj instanceof Note) && this.text.equals(((Note) obj).text);
    }

    @Override
    public final int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public final String toString() {
        // A note with text "hi" renders as "Note(text=hi)".
        return MiscUtils.concatThreeStrings("Note(text=", this.text, ")");
    }
}
