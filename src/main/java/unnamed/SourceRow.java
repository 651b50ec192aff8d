/*
 * Immutable row of a source list with a kind, a non-null label, an optional DocumentEntry and a
 * selection flag, compared and hashed by all four.
 */
package unnamed;

public final class SourceRow {
    public final EntryKind kind;
    public final String label;
    public final DocumentEntry item;
    public final boolean selected;

    public SourceRow(EntryKind kind, String label, DocumentEntry item, boolean selected) {
        // Only the label is checked; a null item is allowed and counts as 0 in hashCode, while a
        // null kind would make hashCode throw.
        label.getClass();
        this.kind = kind;
        this.label = label;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SourceRow)) {
            return false;
        }
        SourceRow sourceRow = (SourceRow) other;
        if (this.kind != sourceRow.kind) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.label, sourceRow.label)) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.item, sourceRow.item)) {
            return false;
        }
        return this.selected == sourceRow.selected;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, so rows that are equal under
        // equals get equal hashes.
        int result = this.kind.hashCode() * 31;
        int result2 = MiscUtils.hashCombineString(this.label, result, 31);
        Object obj = this.item;
        int result3 = (result2 + (obj == null ? 0 : obj.hashCode())) * 31;

        return result3 + Boolean.hashCode(this.selected);
    }

    @Override
    public final String toString() {
        return "SourceRow(kind=" + this.kind + ", label=" + this.label + ", item=" + this.item + ", selected=" + this.selected + ")";
    }
}
