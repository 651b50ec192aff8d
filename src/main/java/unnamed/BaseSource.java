/*
 * Abstract value source: subclasses supply get, and asThis returns the receiver unchanged.
 */
package unnamed;

public abstract class BaseSource {
    public BaseSource asThis() {
        return this;
    }

    public abstract Object get();
}
