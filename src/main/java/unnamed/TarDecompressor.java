/*
 * Configures a tar handler for one of three compressed-tar formats, chosen by an int variant, and
 * supplies the matching Commons Compress decompressing stream. The valid variants are 0 for bzip2,
 * 1 for gzip and 2 for xz. The constructor fixes the reported ArchiveFormat2, and wrapInput layers
 * the decompressor over the buffered input. For these three values the format and the stream
 * always describe the same compression.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream;

public final class TarDecompressor extends TarArchiveHandler {
    public final int variant;
    public final ArchiveFormat2 format;

    public TarDecompressor(final int variant) {
        this.variant = variant;
        // The default branch covers variant 0, so 0 yields TAR_BZ2, matching the bzip2 stream that
        // wrapInput returns for 0.
        switch (variant) {
            default: {
                this.format = ArchiveFormat2.TAR_BZ2;
                ListUtils.listOf("Symlinks, hardlinks, and device entries are not extracted");
                break;
            }
            case 1: {
                this.format = ArchiveFormat2.TAR_GZ;
                ListUtils.listOf("Symlinks, hardlinks, and device entries are not extracted");
                break;
            }
            case 2: {
                this.format = ArchiveFormat2.TAR_XZ;
                ListUtils.listOf("Symlinks, hardlinks, and device entries are not extracted");
                break;
            }
        }
    }

    @Override
    public InputStream wrapInput(final BufferedInputStream bufferedInputStream) throws IOException {
        // Variant 0 wraps with bzip2, 1 with gzip and 2 with xz.
        switch (this.variant) {
            case 0: {
                return new BZip2CompressorInputStream(bufferedInputStream);
            }
            case 1: {
                return new GzipCompressorInputStream(bufferedInputStream);
            }
            default: {
                return new XZCompressorInputStream(bufferedInputStream);
            }
        }
    }

    @Override
    public ArchiveFormat2 getFormat() {
        // All three branches return the same field, so the format is fixed once at construction.
        switch (this.variant) {
            case 0: {
                return this.format;
            }
            case 1: {
                return this.format;
            }
            default: {
                return this.format;
            }
        }
    }
}
