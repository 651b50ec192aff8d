package unnamed;

/**
 * A value computed on first use and kept afterwards.
 */
public interface LazyValue {
    Object getValue();
}
