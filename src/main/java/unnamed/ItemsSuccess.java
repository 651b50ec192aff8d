/*
 * Success outcome of a list load, carrying the items. equals and hashCode follow the list's
 * content, and toString prints it as Success(items=...).
 */
package unnamed;

import java.util.List;

public final class ItemsSuccess implements ListResult {

    public final List items;

    public ItemsSuccess(List list) {
        // A null list makes equals and hashCode throw, because both dereference it.
        this.items = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ItemsSuccess) && this.items.equals(((ItemsSuccess) obj).items);
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    public final String toString() {
        return "Success(items=" + this.items + ")";
    }
}
