package unnamed;

import java.io.Serializable;

public final class Outcome implements Serializable {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }

    public static final Throwable exceptionOf(Object value) {
        if (value instanceof OutcomeFailure) {
            return ((OutcomeFailure) value).exception;
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Outcome) {
            Object other = ((Outcome) o).value;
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
        if (value instanceof OutcomeFailure) {
            return ((OutcomeFailure) value).toString();
        }
        return "Success(" + value + ")";
    }
}
