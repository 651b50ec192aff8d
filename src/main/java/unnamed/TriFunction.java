/*
 * Adapts a three-argument apply2 to Kotlin's Function3, so invoke forwards its arguments to apply2
 * unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public interface TriFunction<A, B, C, R> extends Function3<A, B, C, R> {
    R apply2(A first, B second, C third);

    @Override
    default R invoke(A first, B second, C third) {
        return apply2(first, second, third);
    }
}
