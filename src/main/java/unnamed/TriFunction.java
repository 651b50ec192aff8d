package unnamed;

public interface TriFunction {
    /**
     * Arguments are untyped, so implementations must cast each one themselves.
     */
    bo apply(Object first, Object second, Object third);
}
