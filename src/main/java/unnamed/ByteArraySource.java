package unnamed;

/**
 * Random access over bytes already read into memory, such as the probed head of a file.
 */
public final class ByteArraySource {
    public final byte[] data;
    public final String name;

    public ByteArraySource(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }

    /**
     * Copies the bytes from offset into buffer and returns how many there were, at most
     * buffer.length; -1 when offset is at or past the end.
     */
    public final int readAt(long offset, byte[] buffer) {
        if (offset < 0 || offset >= this.data.length) {
            return -1;
        }
        int count = (int) Math.min(buffer.length, this.data.length - offset);
        System.arraycopy(this.data, (int) offset, buffer, 0, count);
        return count;
    }
}
