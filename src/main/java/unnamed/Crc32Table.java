package unnamed;

/**
 * The byte lookup table of the reflected CRC-32 (polynomial 0xEDB88320), the checksum of zip and
 * gzip: for a running value crc, crc = (crc >>> 8) ^ VALUES[(crc ^ b) & 0xff] takes in one byte.
 */
public abstract class Crc32Table {
    public static final int[] VALUES = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            VALUES[n] = c;
        }
    }
}
