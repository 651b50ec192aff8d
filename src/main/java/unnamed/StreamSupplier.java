package unnamed;

/**
 * TaggedDelegate under the name IoUtils uses: answers a LimitedOutputStream with the captured
 * stream.
 */
public final class StreamSupplier extends TaggedDelegate {
    public StreamSupplier(int kind, Object captured) {
        super(kind, captured);
    }
}
