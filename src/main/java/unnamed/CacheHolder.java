/*
 * Picks the DocumentResolver store by mode: 1 gets a TaskChannelRegistry, and any other value gets
 * a ViewFactory.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheHolder {
    /**
     * Keeps the constructor argument; only the value 1 selects the registry.
     */
    public final int mode;
    public final DocumentResolver store;

    public CacheHolder(int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.store = new TaskChannelRegistry();
                new ConcurrentHashMap();
                new ThreadLocal();
                new InheritableMapThreadLocal();
                return;
            default:
                this.store = new ViewFactory();
                new ConcurrentHashMap();
                return;
        }
    }
}
