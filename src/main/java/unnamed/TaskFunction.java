package unnamed;

/**
 * All kind values behave the same. The argument must be a non-null Source, and it is handed to
 * openEntryStream.
 */
public final class TaskFunction implements Transformer2 {
    public final int kind;
    public final ArchiveWriter handler;

    public TaskFunction(ArchiveWriter archiveWriter, int kind) {
        this.kind = kind;
        this.handler = archiveWriter;
    }

    @Override
    public final Object invoke(Object obj) {
        Source source;
        Source source2;
        Source source3;
        Source source4;
        int currentKind = this.kind;
        ArchiveWriter archiveWriter = this.handler;
        switch (currentKind) {
            case 0:
                source = (Source) obj;
                // A wrong type fails the cast with ClassCastException, and null fails here with
                // NullPointerException.
                source.getClass();
                return archiveWriter.openEntryStream(source);
            case 1:
                source2 = (Source) obj;
                source2.getClass();
                return archiveWriter.openEntryStream(source2);
            case 2:
                source3 = (Source) obj;
                source3.getClass();
                return archiveWriter.openEntryStream(source3);
            default:
                source4 = (Source) obj;
                source4.getClass();
                return archiveWriter.openEntryStream(source4);
        }
    }
}
