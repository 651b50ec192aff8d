/*
 * Wraps a Throwable as a failure marker, as BooleanTaskSupplier does when a device-secret read
 * throws; equality and hash follow the wrapped error.
 */
package unnamed;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable error;

    public Failure(Throwable th) {
        this.error = th;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof Failure) && this.error.equals(((Failure) other).error);
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.error + ')';
    }
}
