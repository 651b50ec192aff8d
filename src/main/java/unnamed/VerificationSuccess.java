/*
 * Carries the ArchiveResult of a verification that finished without error, as the success case of
 * VerificationResult. equals, hashCode and toString all delegate to that single result.
 */
package unnamed;

/** Verification completed successfully. */
public final class VerificationSuccess extends VerificationResult {

    public final ArchiveResult verification;

    public VerificationSuccess(ArchiveResult verification) {
        super();
        // A null result throws NullPointerException here, so hashCode never meets a null field.
        verification.getClass();
        this.verification = verification;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VerificationSuccess) {
                VerificationSuccess other = (VerificationSuccess) obj;
                if (Utils.equalsNullSafe(this.verification, other.verification)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.verification.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(verification=" + this.verification + ")";
    }
}
