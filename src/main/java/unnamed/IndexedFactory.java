/*
 * IntFunction that forwards its int argument by kind: kind 0 goes to CpBands.d with the stored
 * CpBands, and any other kind goes to Messages.a with the stored Object array.
 */
package unnamed;

import java.util.function.IntFunction;

import org.apache.commons.compress.harmony.archive.internal.nls.Messages;
import org.apache.commons.compress.harmony.unpack200.CpBands;

public final class IndexedFactory implements IntFunction {

    public final Object source;
    public final int kind;

    @Override
    public final Object apply(int i) {
        switch (this.kind) {
            case 0:
                return CpBands.d((CpBands) this.source, i);
            default:
                Object[] objArr = (Object[]) this.source;
                return Messages.a(objArr, i);
        }
    }

    /**
     * The source object must match the kind, or apply throws ClassCastException.
     */
    public IndexedFactory(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }
}
