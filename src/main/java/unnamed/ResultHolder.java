package unnamed;

/**
 * Exposes its MarkerContext and accepts a value of any type.
 */
public interface ResultHolder {
    MarkerContext context();

    void accept(Object value);
}
