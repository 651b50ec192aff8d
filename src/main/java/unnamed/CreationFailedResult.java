package unnamed;

/**
 * The create job ended with a result that is not a success; userMessage tells why. The result must
 * be non-null, since equals and hashCode call it directly.
 */
public final class CreationFailedResult extends ArchiveCreateResult {
    public final ArchiveCreationResult value;

    public CreationFailedResult(ArchiveCreationResult value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof CreationFailedResult && this.value.equals(((CreationFailedResult) obj).value));
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(value=" + this.value + ")";
    }
}
