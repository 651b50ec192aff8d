package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * No-argument callback returning a value. Implementations here with nothing to return give
 * Unit.INSTANCE.
 */
public interface ResultSupplier<R> extends Function0<R> {
    R get();

    @Override
    default R invoke() {
        return get();
    }
}
