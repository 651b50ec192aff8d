/*
 * Gives each child thread its own HashMap copy of the parent's map, so later changes stay
 * separate; a null parent value stays null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class InheritableMapThreadLocal extends InheritableThreadLocal {

    @Override
    public final Object childValue(Object parentValue) {
        return parentValue == null ? null : (Object) (new HashMap((Map) parentValue));
    }
}
