package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class j5
        extends zn {

    /**
     * No arguments gives the shared EmptyLists.INSTANCE. Otherwise it is a fixed-size view over
     * the array, and writes through it change the array.
     */
    public static List w(Object... elements) {
        if (elements.length > 0) {
            List<Object> asList = Arrays.asList(elements);
            asList.getClass();
            return asList;
        }
        return EmptyLists.INSTANCE;
    }

    public static int v(List list) {
        list.getClass();
        // Index of the last element; an empty list gives -1.
        return list.size() - 1;
    }

    // Shares the empty and single-element forms of a list.
    public static final List x(List list) {
        int size = list.size();
        if (size != 0) {
            if (size != 1) {
                return list;
            }
            return zn.o(list.get(0));
        }
        return EmptyLists.INSTANCE;
    }

    public static void z() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void y() {
        throw new ArithmeticException("Count overflow has happened.");
    }

}
