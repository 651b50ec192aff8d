/*
 * Computes a value once, on first getValue, using double-checked locking. It caches the result and
 * then drops the initializer.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements LazyValue, Serializable {
    public ResultSupplier initializer;
    /**
     * Declared volatile so that the unlocked read in getValue sees a fully published result.
     */
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(ResultSupplier initializer) {
        this.initializer = initializer;
        this.value = ViewFactory.UNINITIALIZED;
        // The lock is the instance itself, so outside code that synchronizes on this object
        // contends with initialization.
        this.lock = this;
    }

    public final Object getValue() {
        Object value = this.value;
        ViewFactory uninitialized = ViewFactory.UNINITIALIZED;

        if (value != uninitialized) {
            return value;
        }
        Object result;
        synchronized (this.lock) {
            // The value is read again under the lock because another thread may have initialized
            // it between the first check and acquiring the lock.
            result = this.value;
            if (result == uninitialized) {
                // If get throws, value stays uninitialized and the initializer is kept, so the
                // next call tries again.
                ResultSupplier initializer = this.initializer;
                result = initializer.get();
                this.value = result;
                // The initializer is released once the result is stored, since it is never needed
                // again.
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        // Reports the value only when it is already set; toString never triggers initialization.
        if (this.value != ViewFactory.UNINITIALIZED) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
