/*
 * Immutable verification outcome for one source: whether it passed, whether a password is
 * required, a status, a warnings list and an optional error. Equality and hashing cover all six
 * fields. toString prints a fixed schema version that is not stored.
 */
package unnamed;

import java.util.List;

public final class VerifyResult2 {
    public final String sourceName;
    public final boolean passed;
    public final boolean passwordRequired;
    public final VerifyStatus status;
    public final List warnings;
    public final PhxMobileError error;

    public VerifyResult2(String sourceName, boolean passed, boolean passwordRequired, VerifyStatus status, List warnings, PhxMobileError error) {
        this.sourceName = sourceName;
        this.passed = passed;
        this.passwordRequired = passwordRequired;
        this.status = status;
        this.warnings = warnings;
        this.error = error;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VerifyResult2)) return false;
        VerifyResult2 other = (VerifyResult2) o;
        if (!Utils.equalsNullSafe(this.sourceName, other.sourceName)) return false;
        if (this.passed != other.passed) return false;
        if (this.passwordRequired != other.passwordRequired) return false;
        if (this.status != other.status) return false;
        // warnings is compared with its own equals, so it must be non-null. error may be null.
        if (!this.warnings.equals(other.warnings)) return false;
        if (!Utils.equalsNullSafe(this.error, other.error)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        // The hash is seeded from the constant 1, the same schema version toString prints. It
        // shifts every hash equally and does not distinguish instances.
        int result = Integer.hashCode(i) * 31;
        result = MiscUtils.hashCombineString(this.sourceName, result, 31);
        result = MiscUtils.hashCombineBoolean(result, this.passed, 31);
        result = MiscUtils.hashCombineBoolean(result, this.passwordRequired, 31);
        // status is dereferenced directly here, so it must be non-null before hashing.
        result = (this.status.hashCode() + result) * 31;
        result = MiscUtils.hashCombineList(result, this.warnings, 31);
        PhxMobileError phxMobileError = this.error;
        // A missing error adds 0, so results differing only in a null error hash alike.
        return result + (phxMobileError == null ? 0 : phxMobileError.hashCode());
    }

    @Override
    public final String toString() {
        return "PhxVerifyResult(schemaVersion=1, sourceName=" + this.sourceName + ", passed=" + this.passed + ", passwordRequired=" + this.passwordRequired + ", status=" + this.status + ", warnings=" + this.warnings + ", error=" + this.error + ")";
    }
}
