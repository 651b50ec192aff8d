/*
 * Successful result carrying a list of items, with value semantics: two results are equal exactly
 * when their lists are equal, and the hash and text follow the list.
 */
package unnamed;

import java.util.List;

public final class ItemListSuccess implements FileResult {
    public final List items;

    public ItemListSuccess(List list) {
        this.items = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ItemListSuccess) && this.items.equals(((ItemListSuccess) obj).items);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(items=" + this.items + ")";
    }
}
