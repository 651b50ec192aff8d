/*
 * Presents a supplier of streams as a single-file ArchiveSource. Its display name and logical path
 * are both the constructor string, and its size is unknown. Each openInput asks the supplier
 * again, so what the stream holds depends on the supplier.
 */
package unnamed;

import com.ellalix.securesaz.engine.api.ArchiveSource;

import java.io.InputStream;

public final class StreamArchiveSource implements ArchiveSource {
    public final String name;
    public final String path;
    public final ResultSupplier source;

    public StreamArchiveSource(String str, ResultSupplier resultSupplier) {
        this.source = resultSupplier;
        this.path = str;
        this.name = str;
    }

    @Override
    public final String getDisplayName() {
        return this.name;
    }

    @Override
    public final String getLogicalPath() {
        return this.path;
    }

    @Override
    public final Long getSizeBytes() {
        // A null size means readers get no length ahead of time and must read the stream to its
        // end.
        return null;
    }

    @Override
    public final boolean isDirectory() {
        return false;
    }

    @Override
    public final InputStream openInput() {
        // The supplier's result must be an InputStream, or the cast throws ClassCastException.
        return (InputStream) this.source.get();
    }
}
