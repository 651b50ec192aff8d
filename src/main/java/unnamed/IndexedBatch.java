/*
 * Holds an object array, an int size and a BatchSource, all in public mutable fields.
 */
package unnamed;

public final class IndexedBatch {
    public int size;
    public BatchSource source;
    public Object[] items;
}
