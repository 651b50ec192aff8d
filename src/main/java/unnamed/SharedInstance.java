/*
 * Holds a single eagerly created, shared instance of this Utils subclass, reachable through
 * INSTANCE.
 */
package unnamed;

public final class SharedInstance extends Utils {
   public static final SharedInstance INSTANCE = new SharedInstance();
}
