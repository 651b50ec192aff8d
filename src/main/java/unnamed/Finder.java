/*
 * Two-argument lookup that doubles as a Kotlin Function2, with invoke forwarding to find.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface Finder<A, B, R> extends Function2<A, B, R> {

    R find(A control, B param);

    @Override
    default R invoke(A control, B param) {
        return find(control, param);
    }
}
