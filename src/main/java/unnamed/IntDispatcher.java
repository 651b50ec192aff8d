/*
 * Adapts two int operations to IntUnaryOperator, selected by kind. Kind 0 passes the value to
 * BufferSource.accept and returns it unchanged; any other kind returns BandSet.b of the value.
 */
package unnamed;

import java.util.function.IntUnaryOperator;

import org.apache.commons.compress.harmony.pack200.BandSet;

public final class IntDispatcher implements IntUnaryOperator {
    public final int kind;
    public final Object operand;

    public IntDispatcher(final int kind, final Object operand) {
        this.kind = kind;
        this.operand = operand;
    }

    @Override
    public final int applyAsInt(final int value) {
        final int kind = this.kind;
        final Object operand = this.operand;
        switch (kind) {
            case 0: {
                BufferSource.accept((BufferSource)operand, value);
                return value;
            }
            // Here operand must be a long array, and in case 0 a BufferSource, or the cast throws
            // ClassCastException.
            default: {
                return BandSet.b((long[])operand, value);
            }
        }
    }
}
