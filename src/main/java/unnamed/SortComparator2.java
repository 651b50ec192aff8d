/*
 * Wraps one of three Commons Compress comparison helpers as a Comparator. The kind fixed at
 * construction picks the helper and the element type it expects.
 */
package unnamed;

import java.util.Comparator;

import org.apache.commons.compress.archivers.dump.DumpArchiveEntry;
import org.apache.commons.compress.archivers.dump.DumpArchiveInputStream;
import org.apache.commons.compress.harmony.pack200.ClassBands;
import org.apache.commons.compress.harmony.pack200.NewAttributeBands;
import org.apache.commons.compress.harmony.unpack200.IcBands;
import org.apache.commons.compress.harmony.unpack200.IcTuple;

public final class SortComparator2 implements Comparator {

    public final int kind;

    public SortComparator2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Kind 0 compares NewAttributeBands, kind 1 compares dump archive entries, and any other
        // kind compares inner-class tuples. Elements of another type throw ClassCastException.
        switch (this.kind) {
            case 0:
                return ClassBands.d((NewAttributeBands) obj, (NewAttributeBands) obj2);
            case 1:
                return DumpArchiveInputStream.b((DumpArchiveEntry) obj, (DumpArchiveEntry) obj2);
            default:
                return IcBands.c((IcTuple) obj, (IcTuple) obj2);
        }
    }
}
