/*
 * Immutable result of a verification pass: clean and repairable flags, a list of zones, and counts
 * of copies found and copies valid. Equality covers all five fields and compares zones by list
 * equality; hashCode folds the same fields together with a factor of 31. The constructor keeps the
 * given zones list itself, so changing that list later changes this object's equality and hash.
 * toString lists every field by name.
 */
package unnamed;

import java.util.ArrayList;

public final class VerifyResult {
    public final int copiesFound;
    public final boolean clean;
    public final boolean repairable;
    public final int copiesValid;
    public final ArrayList zones;

    public VerifyResult(boolean clean, boolean repairable, ArrayList zones, int copiesFound, int copiesValid) {
        this.clean = clean;
        this.repairable = repairable;
        this.zones = zones;
        this.copiesFound = copiesFound;
        this.copiesValid = copiesValid;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof VerifyResult) && this.clean == ((VerifyResult) other).clean && this.repairable == ((VerifyResult) other).repairable && this.zones.equals(((VerifyResult) other).zones) && this.copiesFound == ((VerifyResult) other).copiesFound && this.copiesValid == ((VerifyResult) other).copiesValid;
        }
        return true;
    }

    public final int hashCode() {
        // The clean hash is scaled by 31 and then combined in turn with repairable, zones,
        // copiesFound and copiesValid, which matches the fields equals compares.
        return Integer.hashCode(this.copiesValid) + MiscUtils.hashCombineInt(this.copiesFound, (this.zones.hashCode() + MiscUtils.hashCombineBoolean(Boolean.hashCode(this.clean) * 31, this.repairable, 31)) * 31, 31);
    }

    public final String toString() {
        boolean clean = this.clean;
        boolean repairable = this.repairable;
        ArrayList zones = this.zones;
        int copiesFound = this.copiesFound;
        int copiesValid = this.copiesValid;
        StringBuilder sb = new StringBuilder();
        sb.append("VerifyResult(clean=");
        sb.append(clean);
        sb.append(", repairable=");
        sb.append(repairable);
        sb.append(", zones=");
        sb.append(zones);
        sb.append(", copiesFound=");
        sb.append(copiesFound);
        sb.append(", copiesValid=");
        // The last count and the closing parenthesis are appended by the helper, which also
        // returns the final string.
        return MiscUtils.appendIntAndString(sb, copiesValid, ")");
    }
}
