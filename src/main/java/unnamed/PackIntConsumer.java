/*
 * Routes int values from an IntConsumer caller into one of two pack200 targets chosen by kind.
 * Kind 0 appends each value as a band coding specifier to a SegmentHeader, and any other kind adds
 * it to an IntList.
 */
package unnamed;

import java.util.function.IntConsumer;

import org.apache.commons.compress.harmony.pack200.IntList;
import org.apache.commons.compress.harmony.pack200.SegmentHeader;

public final class PackIntConsumer implements IntConsumer {

    public final int kind;

    /**
     * The target's type must match kind; a mismatch throws ClassCastException on the first accept.
     */
    public final Object target;

    public PackIntConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(int value) {
        switch (this.kind) {
            case 0:
                ((SegmentHeader) this.target).appendBandCodingSpecifier(value);
                break;
            default:
                ((IntList) this.target).add(value);
                break;
        }
    }
}
