/*
 * A value holder for ten int colors. equals compares exactly those ten fields. hashCode folds them
 * together with two fixed constants in a set order. toString prints twelve labelled values, the
 * same ten plus the two constants, which have no fields of their own. Nothing is validated; any
 * int is stored as given.
 */
package unnamed;

/**
 * Ten color values. Two further fixed colors appear in hashCode and toString, but not in equals or
 * as fields.
 */
public final class Palette2 {
    public final int background;
    public final int surface;
    public final int surfaceAlt;
    public final int border;
    public final int accent;
    public final int text;
    public final int muted;
    public final int success;
    public final int error;
    public final int warning;

    public Palette2(int background, int surface, int surfaceAlt, int border, int accent, int text, int muted, int success, int error, int warning) {
        this.background = background;
        this.surface = surface;
        this.surfaceAlt = surfaceAlt;
        this.border = border;
        this.accent = accent;
        this.text = text;
        this.muted = muted;
        this.success = success;
        this.error = error;
        this.warning = warning;
    }

    /**
     * Field-by-field identity of ints, so two palettes are equal exactly when all ten values
     * match.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Palette2)) return false;
        Palette2 other = (Palette2) o;
        if (this.background != other.background) return false;
        if (this.surface != other.surface) return false;
        if (this.surfaceAlt != other.surfaceAlt) return false;
        if (this.border != other.border) return false;
        if (this.accent != other.accent) return false;
        if (this.text != other.text) return false;
        if (this.muted != other.muted) return false;
        if (this.success != other.success) return false;
        if (this.error != other.error) return false;
        if (this.warning != other.warning) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The fixed colors are the same for every instance, so they shift the hash without
        // breaking consistency with equals. Their positions follow the toString order.
        int result = Integer.hashCode(this.background) * 31;
        // The running result starts as background times 31. Each call folds the next value into it
        // with the multiplier 31, in the same order that toString prints the values.
        result = MiscUtils.hashCombineInt(this.surface, result, 31);
        result = MiscUtils.hashCombineInt(this.surfaceAlt, result, 31);
        result = MiscUtils.hashCombineInt(this.border, result, 31);
        // Fixed navy color
        int i = -15003085;
        result = MiscUtils.hashCombineInt(i, result, 31);
        result = MiscUtils.hashCombineInt(this.accent, result, 31);
        // Fixed turquoise color
        i = -14497864;
        result = MiscUtils.hashCombineInt(i, result, 31);
        result = MiscUtils.hashCombineInt(this.text, result, 31);
        result = MiscUtils.hashCombineInt(this.muted, result, 31);
        result = MiscUtils.hashCombineInt(this.success, result, 31);
        result = MiscUtils.hashCombineInt(this.error, result, 31);
        // warning is added last without any multiplier, ending the chain.
        return result + Integer.hashCode(this.warning);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The printed label is "Palette", not the class name.
        sb.append("Palette(");
        sb.append("background=");
        sb.append(this.background);
        sb.append(", surface=");
        // Appends four pieces in order: value, label, value, label.
        MiscUtils.appendFourValuesNoLog(sb, this.surface, ", surfaceAlt=", this.surfaceAlt, ", border=");
        sb.append(this.border);
        sb.append(", navy=");
        // Printed although no field holds it.
        sb.append(-15003085);
        sb.append(", accent=");
        // Places the fixed constant between accent and text, the same position it takes in
        // hashCode.
        MiscUtils.appendFourValuesNoLog(sb, this.accent, ", turquoise=", -14497864, ", text=");
        sb.append(this.text);
        sb.append(", muted=");
        // Covers muted, success and error; warning is appended separately afterwards.
        MiscUtils.appendFourValuesNoLog(sb, this.muted, ", success=", this.success, ", error=");
        sb.append(this.error);
        sb.append(", warning=");
        sb.append(this.warning);
        sb.append(")");
        return sb.toString();
    }
}
