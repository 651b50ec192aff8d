/*
 * A view over a range of another IndexedBase that shifts each index by a fixed offset, without
 * copying elements.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class ListSlice extends IndexedBase implements RandomAccess {

    public final IndexedBase source;

    public final int offset;

    public final int size;

    public ListSlice(IndexedBase source, int i, int i2) {
        super(0);
        this.source = source;
        this.offset = i;
        // The range is checked against the source's size at construction. For example, a source of
        // size 10 with range (2, 5) gives size 3, and get(0) reads source index 2.
        ArchivePreviewUi.checkFromToIndex(i, i2, source.getSize());
        this.size = i2 - i;
    }

    @Override // unnamed.IndexedBase
    public final int getSize() {
        return this.size;
    }

    @Override // unnamed.IndexedBase, java.util.List
    public final Object get(int i) {
        int i2 = this.size;
        if (i < 0 || i >= i2) {
            throw new IndexOutOfBoundsException(MiscUtils.concatStringIntStringInt("index: ", i, ", size: ", i2));
        }
        return this.source.get(this.offset + i);
    }

    @Override // unnamed.IndexedBase, java.util.List
    public final List subList(int i, int i2) {
        ArchivePreviewUi.checkFromToIndex(i, i2, this.size);
        int i3 = this.offset;
        // The new range is expressed against the original source, so nested slices do not chain.
        // For example, slice(2,5).subList(1,3) becomes source range 3 to 5.
        return new ListSlice(this.source, i + i3, i3 + i2);
    }
}
