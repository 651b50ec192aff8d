/*
 * Adapts three static functions of the commons-compress unpack200 switch forms to
 * IntUnaryOperator, binding one OperandManager and picking the function by kind.
 */
package unnamed;

import java.util.function.IntUnaryOperator;

import org.apache.commons.compress.harmony.unpack200.bytecode.OperandManager;
import org.apache.commons.compress.harmony.unpack200.bytecode.forms.LookupSwitchForm;
import org.apache.commons.compress.harmony.unpack200.bytecode.forms.TableSwitchForm;

public final class SwitchOperator implements IntUnaryOperator {
    public final int kind;
    public final OperandManager opManager;

    @Override
    public final int applyAsInt(int i) {
        switch (kind) {
            case 0:
                return LookupSwitchForm.a(opManager, i);
            case 1:
                return LookupSwitchForm.b(opManager, i);
            // Any kind other than 0 or 1 goes to TableSwitchForm.a, so an unexpected value never
            // fails here.
            default:
                return TableSwitchForm.a(opManager, i);
        }
    }

    public SwitchOperator(OperandManager operandManager, int i) {
        this.kind = i;
        this.opManager = operandManager;
    }
}
