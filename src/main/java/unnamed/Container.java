package unnamed;

/**
 * Base of the writable list views (Kotlin's AbstractMutableList): size() is getSize() and
 * remove(int) is removeAt.
 */
public abstract class Container extends BaseMutableList {
    // The int argument only marks the constructor the views call.
    public Container(int unused) {
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
