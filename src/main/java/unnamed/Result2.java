/*
 * Wraps a value. The static exceptionOrNull extracts the error from a raw FailureResult or Failure
 * and gives null for anything else, null included. equals and hashCode depend only on the wrapped
 * value.
 */
package unnamed;

import java.io.Serializable;

public final class Result2 implements Serializable {
    public final Object value;

    public Result2(Object value) {
        this.value = value;
    }

    public static final Throwable exceptionOrNull(Object value) {
        if (value instanceof FailureResult) {
            return ((FailureResult) value).error;
        }
        // The background runner (TaskRunnable kind 0) and the scan check wrap a thrown error as
        // Failure.
        if (value instanceof Failure) {
            return ((Failure) value).error;
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Result2) {
            Object other = ((Result2) o).value;
            if (Utils.equalsNullSafe(this.value, other)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object value = this.value;
        if (value == null) {
            return 0;
        }
        return value.hashCode();
    }

    @Override
    public final String toString() {
        Object value = this.value;
        // Only a FailureResult prints its own text; every other value, a Failure too, prints as
        // Success(value).
        if (value instanceof FailureResult) {
            return ((FailureResult) value).toString();
        }
        return "Success(" + value + ")";
    }
}
