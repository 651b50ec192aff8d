/*
 * Writes archive output into a base directory on disk, which the constructor creates if needed.
 * createDirectory and createFile first normalize the relative path with LogicalPath.
 * resolveUnderBase then joins its non-blank segments onto the base and rejects any result outside
 * the normalized base. createFile also creates parent directories before returning a
 * PathArchiveTarget for the file. beginTransaction hands both forms of the base to
 * PathArchiveDirectoryTransaction.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.ArchiveDirectoryTransaction;
import com.ellalix.securesaz.engine.api.ArchiveTarget;
import com.ellalix.securesaz.engine.api.TransactionalArchiveDirectoryTarget;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import unnamed.ArchiveErrors;
import unnamed.MiscUtils;
import unnamed.StringUtils;

public final class PathArchiveDirectoryTarget implements TransactionalArchiveDirectoryTarget {
    private final Path baseDir;
    /**
     * The absolute, normalized base is computed once, and every resolved path must start with it.
     */
    private final Path normalizedBase;

    public PathArchiveDirectoryTarget(Path baseDir) {
        baseDir.getClass();
        this.baseDir = baseDir;
        normalizedBase = baseDir.toAbsolutePath().normalize();
        try {
            Files.createDirectories(baseDir);
        } catch (Throwable t) {
            // An IOException from creating the base leaves the constructor unchanged, even though
            // the constructor does not declare it.
            throw sneakyThrow(t);
        }
    }

    private Path resolveUnderBase(String relativePath) {
        Path current = this.baseDir;
        // Blank segments are skipped, so "a//b" resolves to base/a/b.
        for (String segment : StringUtils.split(relativePath, '/')) {
            if (!StringUtils.isBlank(segment)) {
                current = current.resolve(segment);
            }
        }
        Path target = current.toAbsolutePath().normalize();
        Path base = this.normalizedBase;
        // normalize collapses "..", and Path.startsWith compares whole name elements. With base
        // /data/out, "a/../../x" becomes /data/x and is rejected, and /data/outside is not taken
        // as lying under /data/out.
        if (!target.startsWith(base)) {
            ArchiveErrors.throwIllegalArgument(MiscUtils.concatThreeStrings("Resolved path escapes base directory: '", relativePath, "'"));
            return null;
        }
        return target;
    }

    @Override
    public void createDirectory(String relativePath) throws IOException {
        relativePath.getClass();
        String normalized = LogicalPath.INSTANCE.normalizeOrThrow(relativePath);
        Path resolved = resolveUnderBase(normalized);
        java.nio.file.Files.createDirectories(resolved);
    }

    @Override
    public ArchiveTarget createFile(String relativePath) throws IOException {
        relativePath.getClass();
        String normalized = LogicalPath.INSTANCE.normalizeOrThrow(relativePath);
        Path resolved = resolveUnderBase(normalized);
        Path parent = resolved.getParent();
        if (parent != null) {
            // Missing parent directories are created so that nested names such as "dir/file" can
            // be written.
            Files.createDirectories(parent);
        }
        return new PathArchiveTarget(resolved, null, 2, null);
    }

    @Override
    public ArchiveDirectoryTransaction beginTransaction() {
        return new PathArchiveDirectoryTransaction(this.baseDir, this.normalizedBase);
    }

    /** Rethrows [thrown] unchanged, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
