/*
 * Maps a ScanEntry to the stream that ArchiveWriter2 opens for it. Every variant makes the same
 * openEntryStream call, so the variant does not change the result.
 */
package unnamed;

public final class EntryMapper implements Transformer2 {
    public final int variant;
    public final ArchiveWriter2 transformer;

    public EntryMapper(ArchiveWriter2 archiveWriter2, int i) {
        this.variant = i;
        this.transformer = archiveWriter2;
    }

    @Override // unnamed.Transformer2
    public final Object transform(Object obj) {
        // Any input that is not a ScanEntry fails here with a ClassCastException.
        ScanEntry source = (ScanEntry) obj;
        switch (this.variant) {
            case 0:
                return this.transformer.openEntryStream(source);
            case 1:
                return this.transformer.openEntryStream(source);
            case 2:
                return this.transformer.openEntryStream(source);
            default:
                return this.transformer.openEntryStream(source);
        }
    }
}
