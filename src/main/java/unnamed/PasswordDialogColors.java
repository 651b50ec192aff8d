/*
 * Value holder for three color ints (text, muted and error). equals, hashCode and toString all use
 * the three values.
 */
package unnamed;

public final class PasswordDialogColors {
    public final int textColor;
    public final int mutedColor;
    public final int errorColor;

    /**
     * Arguments are taken in the order text, muted, error, even though the assignments run in a
     * different order.
     */
    public PasswordDialogColors(int i, int i2, int i3) {
        mutedColor = i2;
        errorColor = i3;
        textColor = i;
    }

    @Override
    public final int hashCode() {
        // Combines text, then muted, then error with multiplier 31, so swapping two colors changes
        // the hash.
        return Integer.hashCode(errorColor) + MiscUtils.hashCombineInt(mutedColor, Integer.hashCode(textColor) * 31, 31);
    }

    @Override
    public final String toString() {
        int i = mutedColor;
        int i2 = errorColor;
        StringBuilder sb = new StringBuilder("PasswordDialogColors(text=");
        sb.append(textColor);
        sb.append(", muted=");
        sb.append(i);
        sb.append(", error=");
        // Produces, for example, "PasswordDialogColors(text=1, muted=2, error=3)".
        return MiscUtils.appendIntAndString(sb, i2, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PasswordDialogColors)) {
            return false;
        }
        PasswordDialogColors dialogColors = (PasswordDialogColors) obj;
        return textColor == dialogColors.textColor && mutedColor == dialogColors.mutedColor && errorColor == dialogColors.errorColor;
    }
}
