package unnamed;

import java.util.ArrayList;

public final class KotlinClassKey implements ClassHandle {

    public final Class type;

    static {
        // Function interfaces indexed by their position in the list
        Iterable functionClasses = CollectionUtils2.listOf(new Class[]{ResultSupplier.class, Transformer2.class, Finder.class, TriFunction.class, Arity4Function.class, Arity5Function.class, Arity6Function.class, Arity7Function.class, Arity8Function.class, Arity9Function.class, Arity10Function.class, Arity11Function.class, Arity12Function.class, Arity13Function.class, Arity14Function.class, Arity15Function.class, Arity16Function.class, Arity17Function.class, Arity18Function.class, Arity19Function.class, Arity20Function.class, Arity21Function.class, Arity22Function.class});
        // Pairs each listed interface with its position: 0 for ResultSupplier up to 22 for
        // Arity22Function.
        ArrayList arrayList = new ArrayList(CollectionUtils3.sizeOrDefault(functionClasses));
        int index = 0;
        for (Object obj : functionClasses) {
            int nextIndex = index + 1;
            // index turns negative only after wrapping past Integer.MAX_VALUE. If
            // throwIndexOverflow returns, throw null still raises NullPointerException.
            if (index < 0) {
                CollectionUtils2.throwIndexOverflow();
                throw null;
            }
            Class cls = (Class) obj;
            Integer num = index;
            arrayList.add(new cg(cls, num));
            index = nextIndex;
        }
        MapUtils.pairsToMap(arrayList);
    }

    public KotlinClassKey(Class cls) {
        this.type = cls;
    }

    /**
     * Both equals and hashCode go through ArchivePreviewUi.toBoxedClass rather than type itself.
     * They must keep using the same mapping or equal keys would hash differently.
     */
    public final boolean equals(Object obj) {
        return (obj instanceof KotlinClassKey) && ArchivePreviewUi.toBoxedClass(this).equals(ArchivePreviewUi.toBoxedClass((KotlinClassKey) obj));
    }

    public final int hashCode() {
        return ArchivePreviewUi.toBoxedClass(this).hashCode();
    }

    public final String toString() {
        return this.type + " (Kotlin reflection is not available)";
    }
}
