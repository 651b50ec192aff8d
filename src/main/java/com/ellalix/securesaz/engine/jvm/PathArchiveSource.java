/*
 * Describes one file or directory on disk as an archive input, giving it a normalized logical
 * path, a display name, a size and a directory flag, and opening it for reading on demand.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.ArchiveSource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PathArchiveSource implements ArchiveSource {
    private final Path path;
    private final String logicalPath;
    private final String displayName;
    private final Long sizeBytes;
    private final boolean isDirectory;

    public PathArchiveSource(Path path, String logicalPath, String displayName) throws IOException {
        this.path = path;
        this.logicalPath = LogicalPath.INSTANCE.normalizeOrThrow(logicalPath);
        // Display name falls back to the file name, then to the normalized logical path when the
        // path has no file name.
        this.displayName = displayName != null ? displayName : (path.getFileName() != null ? path.getFileName().toString() : getLogicalPath());

        // Size and the directory flag are read once here, so later changes on disk are not
        // reflected; size is null for anything that is not a regular file.
        Long sizeBytes = Files.isRegularFile(path) ? Long.valueOf(Files.size(path)) : null;
        this.sizeBytes = sizeBytes;

        this.isDirectory = Files.isDirectory(path);
    }

    public PathArchiveSource(Path path, String logicalPath, String displayName, int mask, DefaultConstructorMarker marker) throws IOException {
        // Bit 2 replaces logicalPath with the file name, or an empty string if there is none; bit
        // 4 passes a null display name so the fallback in the main constructor applies.
        this(path, (mask & 2) != 0 ? (path.getFileName() != null ? path.getFileName().toString() : "") : logicalPath, (mask & 4) != 0 ? null : displayName);
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getLogicalPath() {
        return logicalPath;
    }

    @Override
    public Long getSizeBytes() {
        return sizeBytes;
    }

    @Override
    public boolean isDirectory() {
        return isDirectory;
    }

    @Override
    public InputStream openInput() {
        try {
            return Files.newInputStream(path);
        } catch (IOException e) {
            // IOException is rethrown undeclared, since openInput declares none.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
