package unnamed;

import java.util.AbstractList;

/**
 * Base of the growable lists (Kotlin's AbstractMutableList): remove(int) is removeAt.
 */
public abstract class BaseMutableList extends AbstractList {
    public abstract Object removeAt(int index);

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }
}
