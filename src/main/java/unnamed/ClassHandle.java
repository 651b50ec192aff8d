package unnamed;

/**
 * Marks a key that stands for a Java class.
 */
public interface ClassHandle {
}
