package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class zn {

    /**
     * Read-only list of exactly one element, which may be null.
     */
    public static List o(Object element) {
        return Collections.singletonList(element);
    }
}
