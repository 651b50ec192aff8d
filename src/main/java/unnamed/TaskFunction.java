/*
 * Adapts ArchiveWriter.openEntryStream to the Transformer2 interface, so entry streams can be
 * opened through a generic one-argument callback.
 */
package unnamed;

/**
 * All kind values behave the same. The argument must be a non-null ScanEntry, and it is handed to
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
    public final Object transform(Object obj) {
        ScanEntry source;
        ScanEntry source2;
        ScanEntry source3;
        ScanEntry source4;
        int currentKind = this.kind;
        ArchiveWriter archiveWriter = this.handler;
        switch (currentKind) {
            case 0:
                // A non-ScanEntry argument throws ClassCastException; a null argument gets through
                // the cast and then fails on getClass with NullPointerException.
                source = (ScanEntry) obj;
                source.getClass();
                return archiveWriter.openEntryStream(source);
            case 1:
                source2 = (ScanEntry) obj;
                source2.getClass();
                return archiveWriter.openEntryStream(source2);
            case 2:
                source3 = (ScanEntry) obj;
                source3.getClass();
                return archiveWriter.openEntryStream(source3);
            default:
                source4 = (ScanEntry) obj;
                source4.getClass();
                return archiveWriter.openEntryStream(source4);
        }
    }
}
