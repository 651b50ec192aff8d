/*
 * Maps an ArchiveJob to a copy that carries the stored TaskState, using ArchiveJob.copy. Every
 * timeunit value takes the same branch.
 */
package unnamed;

public final class EntryTransform implements Transformer2 {

    public final int timeunit;
    public final TaskState settings;

    public EntryTransform(TaskState settings, int timeunit) {

        this.timeunit = timeunit;
        this.settings = settings;
    }

    @Override
    public Object transform(Object obj) {
        TaskState processingOptions = this.settings;
        switch (this.timeunit) {
            case 0:
            default:
                ArchiveJob state = (ArchiveJob) obj;
                // Rejects a null job with NullPointerException; a non-ArchiveJob input already
                // fails at the cast above.
                state.getClass();
                return ArchiveJob.copy(state, processingOptions, null, false, null, null, 0L, 2039);
        }

    }
}
