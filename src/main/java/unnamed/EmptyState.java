/*
 * Immutable title, message and action for an empty view. Equality compares the two strings by
 * value but the action by identity.
 */
package unnamed;

public final class EmptyState {
    public final String title;
    public final String message;
    public final ResultSupplier action;

    public EmptyState(String title, String message, ResultSupplier action) {
        this.title = title;
        this.message = message;
        this.action = action;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmptyState)) return false;
        EmptyState other = (EmptyState) o;
        if (!Utils.equalsNullSafe(this.title, other.title)) return false;
        if (!Utils.equalsNullSafe(this.message, other.message)) return false;
        // The action is compared by reference, so two states built with separate but equivalent
        // action objects are not equal.
        if (this.action != other.action) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike equals, this dereferences title and action directly, so both must be non-null
        // before the state is hashed or stored in a hash-based collection.
        int result = this.title.hashCode() * 31;
        result = MiscUtils.hashCombineString(this.message, result, 31);
        return result + this.action.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FileManagerEmptyState(title=");
        sb.append(this.title);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", action=");
        sb.append(this.action);
        sb.append(")");
        return sb.toString();
    }
}
