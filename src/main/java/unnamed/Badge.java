/*
 * Immutable list item holding a text, a status tone and an optional subtitle, compared by value.
 */
package unnamed;

public final class Badge implements ListItem {
    public final String text;
    public final StatusLevel tone;
    public final String subtitle;

    public Badge(String str, StatusLevel statusLevel, String str2) {
        this.text = str;
        this.tone = statusLevel;
        this.subtitle = str2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            boolean z = obj instanceof Badge;
            if (!z) {
                return false;
            }
            Badge badge = (Badge) obj;
            // Tones are compared by identity and subtitles null-safely; text is dereferenced, so
            // it must not be null.
            if (!this.text.equals(badge.text) || this.tone != badge.tone || !Utils.equalsNullSafe(this.subtitle, badge.subtitle)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash is (text hash * 31 + tone hash) * 31 plus the subtitle hash, or 0 for a null
        // subtitle; tone must not be null.
        int iHashCode = (this.tone.hashCode() + this.text.hashCode() * 31) * 31;
        String str = this.subtitle;
        return iHashCode + (str == null ? 0 : str.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        return MiscUtils.appendTwoStrings(new StringBuilder("Badge(text=").append(this.text).append(", tone=").append(this.tone).append(", subtitle="), this.subtitle,
                ")");
    }
}
