/*
 * Immutable value type holding twelve int fields, named after UI color roles, with field-by-field
 * equality, a combined hash and a readable text form.
 */
package unnamed;

public final class Palette {
    public final int background;
    public final int surface;
    public final int surfaceAlt;
    public final int border;
    public final int text;
    public final int muted;
    public final int primary;
    public final int primarySoft;
    public final int warningSoft;
    public final int success;
    public final int error;
    public final int gold;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Palette)) {
            return false;
        }

        Palette other = (Palette) obj;
        // Fields are compared in declaration order and the first difference ends the check; all
        // twelve must match for equality.
        if (this.background != other.background) {
            return false;
        }
        if (this.surface != other.surface) {
            return false;
        }
        if (this.surfaceAlt != other.surfaceAlt) {
            return false;
        }
        if (this.border != other.border) {
            return false;
        }
        if (this.text != other.text) {
            return false;
        }
        if (this.muted != other.muted) {
            return false;
        }
        if (this.primary != other.primary) {
            return false;
        }
        if (this.primarySoft != other.primarySoft) {
            return false;
        }
        if (this.warningSoft != other.warningSoft) {
            return false;
        }
        if (this.success != other.success) {
            return false;
        }
        if (this.error != other.error) {
            return false;
        }
        return this.gold == other.gold;
    }

    @Override
    public final int hashCode() {
        // Builds a 31-based hash: the first field is multiplied by 31, each middle field is folded
        // in through hashCombineInt with factor 31, and the last field is added without a further
        // multiply. Every field that equals compares also feeds the hash, so equal palettes hash
        // alike.
        int result = Integer.hashCode(this.background) * 31;
        result = MiscUtils.hashCombineInt(this.surface, result, 31);
        result = MiscUtils.hashCombineInt(this.surfaceAlt, result, 31);
        result = MiscUtils.hashCombineInt(this.border, result, 31);
        result = MiscUtils.hashCombineInt(this.text, result, 31);
        result = MiscUtils.hashCombineInt(this.muted, result, 31);
        result = MiscUtils.hashCombineInt(this.primary, result, 31);
        result = MiscUtils.hashCombineInt(this.primarySoft, result, 31);
        result = MiscUtils.hashCombineInt(this.warningSoft, result, 31);
        result = MiscUtils.hashCombineInt(this.success, result, 31);
        result = MiscUtils.hashCombineInt(this.error, result, 31);
        return Integer.hashCode(this.gold) + result;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order as a signed decimal int, not as hex.
        StringBuilder sb13 = new StringBuilder();
        sb13.append("Palette(background=");
        sb13.append(this.background);
        sb13.append(", surface=");
        sb13.append(this.surface);
        sb13.append(", surfaceAlt=");
        sb13.append(this.surfaceAlt);
        sb13.append(", border=");
        sb13.append(this.border);
        sb13.append(", text=");
        sb13.append(this.text);
        sb13.append(", muted=");
        sb13.append(this.muted);
        sb13.append(", primary=");
        sb13.append(this.primary);
        sb13.append(", primarySoft=");
        sb13.append(this.primarySoft);
        sb13.append(", warningSoft=");
        sb13.append(this.warningSoft);
        sb13.append(", success=");
        sb13.append(this.success);
        sb13.append(", error=");
        sb13.append(this.error);
        sb13.append(", gold=");
        sb13.append(this.gold);
        sb13.append(")");
        return sb13.toString();
    }

    /**
     * Arguments are stored in declaration order; since all twelve are ints, swapping two at a call
     * site compiles without complaint and only shows up as wrong values.
     */
    public Palette(int background, int surface, int surfaceAlt, int border, int text, int muted, int primary, int primarySoft, int warningSoft, int success, int error, int gold) {
        this.background = background;
        this.surface = surface;
        this.surfaceAlt = surfaceAlt;
        this.border = border;
        this.text = text;
        this.muted = muted;
        this.primary = primary;
        this.primarySoft = primarySoft;
        this.warningSoft = warningSoft;
        this.success = success;
        this.error = error;
        this.gold = gold;
    }
}
