/*
 * Holds reflection helpers and tables for primitive types. The static initializer builds a
 * name-to-primitive table, a primitive-to-wrapper table and a name-to-descriptor table.
 * primitiveTypes is filled by passing each primitive/wrapper pair to a ClassMapFiller.
 * collectInterfaces walks a class hierarchy upward and gathers every interface it finds.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class PrimitiveClasses {
    public static final HashMap primitiveTypes;

    /**
     * Adds each interface of cls and its superinterfaces, then repeats for each superclass, in
     * discovery order. A false from add() skips recursion into an interface already seen, so
     * shared superinterfaces are visited once. A null cls returns at once.
     */
    public static void collectInterfaces(Class cls, LinkedHashSet linkedHashSet) {
        while (true) {
            if (cls == null) {
                return;
            }
            Class[] algorithms = cls.getInterfaces();
            for (Class iface : algorithms) {
                if (linkedHashSet.add(iface)) {
                    collectInterfaces(iface, linkedHashSet);
                }
            }
            cls = cls.getSuperclass();
        }
    }

    static {
        String.valueOf('.');
        String.valueOf('$');
        HashMap primitivesByName = new HashMap();
        Class booleanType = Boolean.TYPE;
        // Keys come from getSimpleName(), for example "int" for Integer.TYPE, and void is
        // included.
        primitivesByName.put(booleanType.getSimpleName(), booleanType);
        Class byteType = Byte.TYPE;
        primitivesByName.put(byteType.getSimpleName(), byteType);
        Class charType = Character.TYPE;
        primitivesByName.put(charType.getSimpleName(), charType);
        Class doubleType = Double.TYPE;
        primitivesByName.put(doubleType.getSimpleName(), doubleType);
        Class floatType = Float.TYPE;
        primitivesByName.put(floatType.getSimpleName(), floatType);
        Class intType = Integer.TYPE;
        primitivesByName.put(intType.getSimpleName(), intType);
        Class longType = Long.TYPE;
        primitivesByName.put(longType.getSimpleName(), longType);
        Class shortType = Short.TYPE;
        primitivesByName.put(shortType.getSimpleName(), shortType);
        Class voidType = Void.TYPE;
        primitivesByName.put(voidType.getSimpleName(), voidType);
        HashMap wrappersByPrimitive = new HashMap();
        wrappersByPrimitive.put(booleanType, Boolean.class);
        wrappersByPrimitive.put(byteType, Byte.class);
        wrappersByPrimitive.put(charType, Character.class);
        wrappersByPrimitive.put(shortType, Short.class);
        wrappersByPrimitive.put(intType, Integer.class);
        wrappersByPrimitive.put(longType, Long.class);
        wrappersByPrimitive.put(doubleType, Double.class);
        wrappersByPrimitive.put(floatType, Float.class);
        // void is paired with itself and not with a wrapper class.
        wrappersByPrimitive.put(voidType, voidType);
        primitiveTypes = new HashMap();
        wrappersByPrimitive.forEach(new ClassMapFiller());
        HashMap descriptors = new HashMap();
        descriptors.put("int", "I");
        descriptors.put("boolean", "Z");
        descriptors.put("float", "F");
        descriptors.put("long", "J");
        descriptors.put("short", "S");
        descriptors.put("byte", "B");
        descriptors.put("double", "D");
        descriptors.put("char", "C");
        Collections.unmodifiableMap(descriptors);
        // Two IndexedFunction instances (8 and 9) serve as key and value extractors over the
        // descriptor entries.
        Map descriptorsToPrimitives = (Map) descriptors.entrySet().stream().collect(Collectors.toMap(new IndexedFunction(8), new IndexedFunction(9)));
        Collections.unmodifiableMap(descriptorsToPrimitives);
    }
}
