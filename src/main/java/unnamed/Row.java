/*
 * Immutable label and value pair for one line of a detail list. The value may be null, for example
 * when an entry has no size to show.
 */
package unnamed;

public final class Row {
    public final String label;
    public final String value;

    public Row(String str, String str2) {
        this.label = str;
        this.value = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Row)) {
            return false;
        }
        Row row = (Row) obj;
        if (Utils.equalsNullSafe(this.label, row.label) && Utils.equalsNullSafe(this.value, row.value)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The label's hash is multiplied by 31 and the value's hash is added, with 0 for a null
        // value, so rows that are equal also hash alike.
        int hashCode = this.label.hashCode() * 31;
        String str = this.value;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "Row(label=" + this.label + ", value=" + this.value + ")";
    }
}
