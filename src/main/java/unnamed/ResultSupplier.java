package unnamed;

/**
 * No-argument callback returning a value. Implementations here with nothing to return give bo.a.
 */
public interface ResultSupplier {
    Object get();
}
