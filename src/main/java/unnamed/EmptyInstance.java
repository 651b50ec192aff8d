/*
 * Exposes one shared EmptyInstance, created when the class loads, through INSTANCE.
 */
package unnamed;

public final class EmptyInstance extends SingletonBase {

    public static final EmptyInstance INSTANCE = new EmptyInstance();
}
