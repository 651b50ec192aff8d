/*
 * Adapts two pack200 band helpers to IntFunction, forwarding the int argument. Kind 0 passes the
 * names and the stored int array to BandSet.a, and kind 1 passes the stored ClassBands and the
 * names to ClassBands.e.
 */
package unnamed;

import java.util.function.IntFunction;

import org.apache.commons.compress.harmony.pack200.ClassBands;
import org.apache.commons.compress.harmony.unpack200.BandSet;

public final class ArrayFactory implements IntFunction {

    public final String[] names;
    /**
     * Holds an int[] for kind 0 or a ClassBands for kind 1. apply casts it by kind, so the two
     * must stay matched or apply throws ClassCastException.
     */
    public final Object source;
    public final int kind;

    @Override
    public final Object apply(int i) {
        switch (this.kind) {
            case 0:
                return BandSet.a(this.names, (int[]) this.source, i);
            default:
                return ClassBands.e((ClassBands) this.source, this.names, i);
        }
    }

    public ArrayFactory(int[] indices, String[] names) {
        this.kind = 0;
        this.names = names;
        this.source = indices;
    }

    public ArrayFactory(ClassBands classBands, String[] names) {
        this.kind = 1;
        this.source = classBands;
        this.names = names;
    }
}
