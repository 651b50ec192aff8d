/*
 * Holds five integer colour values for drawing operation progress, as an immutable value with
 * field-by-field equality. equals, hashCode and toString all use the same five fields in
 * declaration order. Two instances with matching colours therefore compare equal and hash alike.
 */
package unnamed;

public final class OperationProgressColors {
    public final int text;
    public final int muted;
    public final int primary;
    public final int success;
    public final int error;

    public OperationProgressColors(int text, int muted, int primary, int success, int error) {
        this.text = text;
        this.muted = muted;
        this.primary = primary;
        this.success = success;
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity shortcut first. Then each field is compared in order, and the first mismatch
        // returns false.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OperationProgressColors)) {
            return false;
        }
        OperationProgressColors operationProgressColors = (OperationProgressColors) obj;
        if (this.text != operationProgressColors.text) {
            return false;
        }
        if (this.muted != operationProgressColors.muted) {
            return false;
        }
        if (this.primary != operationProgressColors.primary) {
            return false;
        }
        if (this.success != operationProgressColors.success) {
            return false;
        }
        return this.error == operationProgressColors.error;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OperationProgressColors(text=");
        sb.append(this.text);
        sb.append(", muted=");
        sb.append(this.muted);
        sb.append(", primary=");
        MiscUtils.appendFourValuesNoLog(sb, this.primary, ", success=", this.success, ", error=");
        return MiscUtils.appendIntAndString(sb, this.error, ")");
    }

    @Override
    public final int hashCode() {
        // Folds text, muted, primary, success and error in that order through hashCombineInt with
        // factor 31. Equal objects give equal hashes because the same fields are used as in
        // equals.
        return Integer.hashCode(this.error) + MiscUtils.hashCombineInt(this.success, MiscUtils.hashCombineInt(this.primary, MiscUtils.hashCombineInt(this.muted, Integer.hashCode(this.text) * 31, 31), 31), 31);
    }
}
