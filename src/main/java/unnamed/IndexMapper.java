/*
 * Adapts one of two unpack200 helper methods to IntUnaryOperator. The kind given at construction
 * decides how first and second are cast and which helper receives them together with the input
 * index.
 */
package unnamed;

import java.util.List;
import java.util.function.IntUnaryOperator;

import org.apache.commons.compress.harmony.unpack200.AttributeLayout;
import org.apache.commons.compress.harmony.unpack200.ClassBands;
import org.apache.commons.compress.harmony.unpack200.bytecode.BCIRenumberedAttribute;

public final class IndexMapper implements IntUnaryOperator {

    public final int kind;

    public final Object first;

    public final Object second;

    public IndexMapper(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.util.function.IntUnaryOperator
    public final int applyAsInt(int i) {
        // Kind 0 needs a List and an int array, and any other kind needs a ClassBands and an
        // AttributeLayout array. Mismatched arguments fail with ClassCastException only when the
        // operator is first applied.
        switch (this.kind) {
            case 0:
                return BCIRenumberedAttribute.a((List) this.first, (int[]) this.second, i);
            default:
                return ClassBands.b((ClassBands) this.first, (AttributeLayout[]) this.second, i);
        }
    }
}
