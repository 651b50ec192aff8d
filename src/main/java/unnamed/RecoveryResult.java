/*
 * Immutable value for the outcome of a recovery pass: recovered entries, intact entries and
 * leftover paths, with equals, hashCode and toString over all three.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RecoveryResult {
    public final ArrayList recovered;
    public final ArrayList intact;
    public final List leftoverPaths;

    public RecoveryResult(ArrayList recovered, ArrayList intact, List leftoverPaths) {
        this.recovered = recovered;
        this.intact = intact;
        this.leftoverPaths = leftoverPaths;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof RecoveryResult)) {
                return false;
            } else {
                RecoveryResult other = (RecoveryResult) o;
                return this.recovered.equals(other.recovered) && this.intact.equals(other.intact) && this.leftoverPaths.equals(other.leftoverPaths);
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Folds recovered, intact and leftoverPaths with multiplier 31, so a null list throws
        // here, as it also does in equals.
        return ((this.recovered.hashCode() * 31 + this.intact.hashCode()) * 31 + this.leftoverPaths.hashCode());
    }

    @Override
    public final String toString() {
        return "RecoveryResult(recovered=" + this.recovered + ", intact=" + this.intact + ", leftoverPaths=" + this.leftoverPaths + ")";
    }
}
