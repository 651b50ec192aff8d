package unnamed;

/**
 * Where an IndexedBatch comes from; IndexedBatch only stores it.
 */
public interface BatchSource {
}
