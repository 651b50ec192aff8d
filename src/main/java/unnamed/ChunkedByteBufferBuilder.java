package unnamed;

/**
 * Builds the in-memory byte sink IoUtils.toByteArray copies into.
 */
public final class ChunkedByteBufferBuilder extends BufferSource {
    @Override
    public ChunkedByteBuffer get() {
        return new ByteArrayOutput(getBufferSize());
    }
}
