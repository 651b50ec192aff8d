/*
 * Byte sink built on ChunkedByteBuffer in which every write and takeBytes holds the instance lock.
 * Bytes from concurrent calls therefore never interleave inside a single write.
 */
package unnamed;

public final class SyncByteArrayOutputStream extends ChunkedByteBuffer {
    public SyncByteArrayOutputStream() {
        // Starts with a 1024-byte block, allocated under the lock just as later writes are.
        synchronized (this) {
            allocateBlock(1024);
        }
    }

    @Override
    public final synchronized byte[] takeBytes() {
        return toByteArray();
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        // Bounds are checked before locking, and off + len < 0 catches int overflow. A zero length
        // returns without taking the lock.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        } else {
            synchronized (this) {
                writeBytes(b, off, len);
            }
        }
    }

    @Override
    public final synchronized void write(int b) {
        writeByte(b);
    }
}
