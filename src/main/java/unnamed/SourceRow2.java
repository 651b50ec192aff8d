/*
 * Immutable row value holding a kind, a label, an optional entry and a selection flag. Equality,
 * hashing and text all use these four fields.
 */
package unnamed;

public final class SourceRow2 {
    public final BrowserRowType kind;
    public final String label;
    public final DocumentEntry item;
    public final boolean selected;

    public SourceRow2(BrowserRowType kind, String label, DocumentEntry item, boolean selected) {
        // The label must not be null: getClass throws NullPointerException at construction.
        label.getClass();
        this.kind = kind;
        this.label = label;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SourceRow2)) return false;
        SourceRow2 other2 = (SourceRow2) other;
        if (this.kind != other2.kind) return false;
        if (!Utils.equalsNullSafe(this.label, other2.label)) return false;
        // The entry may be null; two rows with no entry count as equal on this field.
        if (!Utils.equalsNullSafe(this.item, other2.item)) return false;
        return this.selected == other2.selected;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order equals checks them.
        int result = this.kind.hashCode() * 31;
        result = MiscUtils.hashCombineString(this.label, result, 31);
        DocumentEntry item = this.item;
        // A null entry hashes as 0, so rows without an entry still hash safely.
        return (result + (item == null ? 0 : item.hashCode())) * 31 + Boolean.hashCode(this.selected);
    }

    @Override
    public final String toString() {
        return "SourceRow(kind=" + this.kind + ", label=" + this.label + ", item=" + this.item + ", selected=" + this.selected + ")";
    }
}
