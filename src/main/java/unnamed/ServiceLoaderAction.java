/*
 * Wraps ServiceLoader.load for CacheHolder with a given class loader as a PrivilegedAction. run
 * returns the loader, which finds providers lazily when iterated.
 */
package unnamed;

import java.security.PrivilegedAction;
import java.util.ServiceLoader;

public final class ServiceLoaderAction implements PrivilegedAction {
    public final ClassLoader classLoader;

    public ServiceLoaderAction(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public final Object run() {
        return ServiceLoader.load(CacheHolder.class, this.classLoader);
    }
}
