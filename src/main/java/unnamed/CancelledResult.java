package unnamed;

/**
 * The create job was cancelled. value is the writer's result when it returned one, else null.
 */
public final class CancelledResult extends ArchiveCreateResult {
    public final ArchiveCreationResult value;

    public CancelledResult(ArchiveCreationResult value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof CancelledResult && Utils.equalsNullSafe(this.value, ((CancelledResult) obj).value));
    }

    @Override
    public final int hashCode() {
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "Cancelled(value=" + this.value + ")";
    }
}
