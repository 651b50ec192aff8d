/*
 * Class key whose equals and hashCode compare the results of ArchivePreviewUi.toBoxedClass for
 * both keys, not the raw Class objects. A static block pairs 23 function interfaces with positions
 * 0 to 22 and turns the pairs into a map.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.*;

public final class KotlinClassKey implements ClassHandle {

    public final Class type;

    static {
        // Function interfaces indexed by their position in the list
        Iterable functionClasses = CollectionUtils2.listOf(new Class[]{ResultSupplier.class, Transformer2.class, Finder.class, TriFunction.class, Function4.class, Function5.class, Function6.class, Function7.class, Function8.class, Function9.class, Function10.class, Function11.class, Function12.class, Function13.class, Function14.class, Function15.class, Function16.class, Function17.class, Function18.class, Function19.class, Function20.class, Function21.class, Function22.class});
        // Pairs each listed interface with its position: 0 for ResultSupplier up to 22 for
        // Function22.
        ArrayList arrayList = new ArrayList(CollectionUtils3.sizeOrDefault(functionClasses));
        // The position is an int. The negative check below would catch a wrap past
        // Integer.MAX_VALUE, which 23 entries cannot reach.
        int index = 0;
        for (Object obj : functionClasses) {
            int nextIndex = index + 1;
            // throwIndexOverflow is expected to throw; the throw null after it ends the branch
            // even if the helper returns, by raising NullPointerException.
            if (index < 0) {
                CollectionUtils2.throwIndexOverflow();
                throw null;
            }
            Class cls = (Class) obj;
            Integer num = index;
            arrayList.add(new Pair(cls, num));
            index = nextIndex;
        }
        MapUtils.pairsToMap(arrayList);
    }

    public KotlinClassKey(Class cls) {
        this.type = cls;
    }

    public final boolean equals(Object obj) {
        // Only another KotlinClassKey can be equal; a ClassKey that wraps the same Class never is.
        return (obj instanceof KotlinClassKey) && ArchivePreviewUi.toBoxedClass(this).equals(ArchivePreviewUi.toBoxedClass((KotlinClassKey) obj));
    }

    public final int hashCode() {
        return ArchivePreviewUi.toBoxedClass(this).hashCode();
    }

    public final String toString() {
        // Prints the stored type, not the converted class that equality uses.
        return this.type + " (Kotlin reflection is not available)";
    }
}
