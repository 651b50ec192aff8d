/*
 * Flags archive totals that look like decompression bombs using three independent threshold tests;
 * each returns a boolean and none depends on another's result or on any shared state.
 */
package com.ellalix.securesaz.domain.security;

public final class ZipBombDetector {
    public static final ZipBombDetector INSTANCE = new ZipBombDetector();

    private ZipBombDetector() {
    }

    /**
     * Both totals must be positive, and then the integer-division ratio must be at least 100 and
     * the uncompressed total above 50 MiB; for example, 62914560 over 500000 gives 125 and returns
     * true, while 10 MiB at a ratio of 1000 fails the size floor.
     */
    public final boolean suspiciousCompressionRatio(long totalUncompressed, long totalCompressed) {
        if (totalUncompressed <= 0 || totalCompressed <= 0) {
            return false;
        }
        return totalUncompressed / (totalCompressed < 1 ? 1L : totalCompressed) >= 100 && totalUncompressed > 52428800;
    }

    /**
     * True only for more than 5000 entries that together decompress to under 20 MiB (20971520
     * bytes).
     */
    public final boolean manyTinyFiles(int fileCount, long totalUncompressed) {
        return fileCount > 5000 && totalUncompressed < 20971520;
    }

    public final boolean tooManyFiles(int fileCount) {
        return fileCount > 10000;
    }
}
