/*
 * A byte sink on ChunkedByteBuffer that checks the bounds of every array write before handing it
 * to writeBytes. takeBytes returns toByteArray.
 */
package unnamed;

public final class ByteArrayOutput extends ChunkedByteBuffer {

    public static final int ZERO = 0;

    public ByteArrayOutput() {
        // The default first block holds 1024 bytes.
        this(1024);
    }

    // The first block is allocated here, so writes never meet a null currentBlock.
    public ByteArrayOutput(int size) {
        allocateBlock(size);
    }

    @Override
    public byte[] takeBytes() {
        return toByteArray();
    }

    @Override
    public void write(final byte[] b, final int off, final int len) {
        // The last test catches int overflow. With off = 1 and len = Integer.MAX_VALUE, off + len
        // wraps to a negative value and passes the b.length check, but it fails here.
        if (off < ZERO || off > b.length || len < ZERO || off + len > b.length || off + len < ZERO) {
            throw new IndexOutOfBoundsException(String.format("offset=%,d, length=%,d", Integer.valueOf(off), Integer.valueOf(len)));
        }
        // An empty write returns before writeBytes, so nothing is touched.
        if (len == ZERO) {
            return;
        }
        writeBytes(b, off, len);
    }
}
