/*
 * List item grouping rows under a title and an icon, with value-based equality. The title uses
 * equals, the icon reference identity, and the rows Utils.equalsNullSafe.
 */
package unnamed;

import java.util.List;

public final class RowGroup implements ListItem {
    public final String title;
    public final IconType icon;
    public final List rows;

    public RowGroup(String str, IconType iconType, List rows) {
        this.title = str;
        this.icon = iconType;
        this.rows = rows;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof RowGroup)) {
                return false;
            }
            RowGroup rowGroup = (RowGroup) o;
            // The icon is compared by reference, so only the same IconType instance matches.
            if (!this.title.equals(rowGroup.title) || this.icon != rowGroup.icon || !Utils.equalsNullSafe(this.rows, rowGroup.rows)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Combined as (title.hashCode() * 31 + icon.hashCode()) * 31 + rows.hashCode(), so all
        // three fields must be non-null here.
        return this.rows.hashCode() + ((this.icon.hashCode() + (this.title.hashCode() * 31)) * 31);
    }

    public String toString() {
        String str = this.title;
        IconType iconType = this.icon;
        List list = this.rows;
        return "Group(title=" + str + ", icon=" + iconType + ", rows=" + list + ")";
    }
}
