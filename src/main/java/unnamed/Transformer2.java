package unnamed;

/**
 * Single-method callback that maps one object to another of any type.
 */
public interface Transformer2 {
    public abstract Object transform(Object arg0);
}
