/*
 * Immutable list item holding a titled group of entries with an icon and a status tone, compared
 * and hashed by all four fields in the manner of a data class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class Bullets implements ListItem {

    public final String title;
    public final IconType icon;
    public final ArrayList items;

    public final StatusLevel tone;

    public Bullets(String title, IconType icon, ArrayList items, StatusLevel tone) {
        // Only tone is checked here, but hashCode calls hashCode on title, icon and items, and
        // equals calls equals on title and items, so a null in any of these throws in those
        // methods.
        Objects.requireNonNull(tone);
        this.title = title;
        this.icon = icon;
        this.items = items;
        this.tone = tone;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof Bullets)) {
                return false;
            } else {
                Bullets other = (Bullets) o;
                return this.title.equals(other.title) && this.icon == other.icon && this.items.equals(other.items) && this.tone == other.tone;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Folds title, icon, items and tone in that order with multiplier 31, over the same fields
        // that equals compares.
        return ((((this.title.hashCode() * 31) + this.icon.hashCode()) * 31 + this.items.hashCode()) * 31) + this.tone.hashCode();
    }

    @Override
    public final String toString() {
        return "Bullets(title=" + this.title + ", icon=" + this.icon + ", items=" + this.items + ", tone=" + this.tone + ")";
    }
}
