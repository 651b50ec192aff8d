/*
 * Sequential little-endian reader over a byte array for manifest parsing. Each read checks bounds
 * first, decodes the bytes, then advances position. A buffer that is too short raises
 * ManifestException naming the field being read.
 */
package unnamed;

public final class ByteReader {

    public final byte[] data;
    /**
     * Starts at 0 and is advanced only by the read methods, though it is public and can be set
     * from outside.
     */
    public int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public final void ensureAvailable(int count, String label) throws ManifestException {
        // For example, position 6, count 4 and length 8 give 10 > 8, so the read is refused before
        // any byte is touched.
        if (this.position + count > this.data.length) {
            StringBuilder sb = new StringBuilder();
            sb.append("truncated manifest reading ");
            sb.append(label);
            throw new ManifestException(sb.toString());
        }
    }

    // Reads an unsigned little-endian 32-bit value that must fit in an int
    public final int readInt(String label) throws ManifestException {
        int i = 0;
        ensureAvailable(4, label);
        long value = 0;
        while (i < 4) {
            // Masking with 255 undoes sign extension. Bytes 01 00 00 80 give 0x80000001, which
            // exceeds Integer.MAX_VALUE and is rejected below.
            value |= (((long) this.data[this.position + i]) & 255) << (i * 8);
            i++;
        }
        // Position advances before the range check, so a value that is too large still uses up its
        // four bytes.
        this.position += 4;
        if (value <= 2147483647L) {
            return (int) value;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(label);
        sb.append(" too large: ");
        sb.append(value);
        throw new ManifestException(sb.toString());
    }

    // Reads a little-endian 64-bit value
    public final long readLong(String label) throws ManifestException {
        ensureAvailable(8, label);
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // All 64 bits are kept, so a top byte of 0x80 or more yields a negative long.
            value |= (((long) this.data[this.position + i]) & 255) << (i * 8);
        }
        this.position += 8;
        return value;
    }
}
