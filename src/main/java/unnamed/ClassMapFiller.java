/*
 * BiConsumer that stores the first class in the shared PrimitiveClasses.primitiveTypes map, keyed
 * by the second class, and skips pairs where both are the same class.
 */
package unnamed;

import java.util.function.BiConsumer;

public final class ClassMapFiller implements BiConsumer {

    @Override
    public final void accept(Object obj, Object obj2) {
        Class cls = (Class) obj;
        Class cls2 = (Class) obj2;
        if (!cls.equals(cls2)) {
            PrimitiveClasses.primitiveTypes.put(cls2, cls);
        }
    }
}
