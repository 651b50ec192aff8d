package unnamed;

public final class EntryTransform implements m9 {

    public final int timeunit;
    public final ProcessingOptions settings;

    public EntryTransform(ProcessingOptions settings, int timeunit) {

        this.timeunit = timeunit;
        this.settings = settings;
    }

    @Override
    public Object b(Object obj) {
        ProcessingOptions processingOptions = this.settings;
        // Every timeunit value takes this one branch, so the field never changes the result.
        switch (this.timeunit) {
            case 0:
            default:
                ProcessingState state = (ProcessingState) obj;
                // A null state fails here before any copy is made.
                state.getClass();
                return ProcessingState.copy(state, processingOptions, null, false, null, null, 0L, 2039);
        }

    }
}
