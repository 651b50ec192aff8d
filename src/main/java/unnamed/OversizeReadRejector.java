/*
 * Rejects every value it gets: it casts the argument to LimitedOutputStream and then always throws
 * IllegalArgumentException naming Integer.MAX_VALUE as the byte-array limit.
 */
package unnamed;

public final class OversizeReadRejector implements ValueCallback {
    @Override public void accept(Object o) {
        LimitedOutputStream out = (LimitedOutputStream) o;
        throw new IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Integer.valueOf(Integer.MAX_VALUE)));
    }
}
