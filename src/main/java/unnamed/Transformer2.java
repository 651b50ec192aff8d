/*
 * Lets a transform implementation be used as a Kotlin Function1 through invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface Transformer2<T, R> extends Function1<T, R> {
    public abstract R transform(T arg0);

    @Override
    default R invoke(T arg0) {
        return transform(arg0);
    }
}
