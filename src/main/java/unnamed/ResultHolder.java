package unnamed;

/**
 * Exposes a MarkerContext result and accepts a value of any type.
 */
public interface ResultHolder {
    MarkerContext getResult();

    void accept(Object value);
}
