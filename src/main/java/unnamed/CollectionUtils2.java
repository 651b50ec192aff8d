package unnamed;

import java.util.List;

/**
 * Named face of j5 (Kotlin's CollectionsKt__CollectionsKt): list factories and the overflow throws
 * that counting loops call.
 */
public abstract class CollectionUtils2 extends j5 {
    public static List listOf(Object... elements) {
        return w(elements);
    }

    public static List listOf(Object element) {
        return zn.o(element);
    }

    public static int lastIndex(List list) {
        return v(list);
    }

    public static void throwIndexOverflow() {
        z();
    }

    public static void throwCountOverflow() {
        y();
    }
}
