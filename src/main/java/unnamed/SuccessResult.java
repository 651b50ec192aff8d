/*
 * Success variant of ArchiveCreateResult that carries the creation result. Equality, hash and the
 * "Success(value=...)" text all defer to that value.
 */
package unnamed;

public final class SuccessResult extends ArchiveCreateResult {
    public final ArchiveCreationResult value;

    public SuccessResult(ArchiveCreationResult value) {
        this.value = value;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SuccessResult)) {
            return false;
        } else {
            SuccessResult that = (SuccessResult) other;
            // value must be non-null for equals and hashCode, which call its methods directly.
            return this.value.equals(that.value);
        }
    }

    public int hashCode() {
        return this.value.hashCode();
    }

    public String toString() {
        return "Success(value=" + this.value + ")";
    }
}
