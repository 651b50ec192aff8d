/*
 * Gives callers a directory target backed by a fresh temporary directory, forwarding file,
 * directory and transaction requests to a PathArchiveDirectoryTarget rooted there. close deletes
 * the whole tree, and getRoot exposes its location.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.ArchiveDirectoryTransaction;
import com.ellalix.securesaz.engine.api.ArchiveTarget;
import com.ellalix.securesaz.engine.api.TransactionalArchiveDirectoryTarget;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DispatchFunction;

/**
 * Directory target rooted in a temporary directory that is deleted on close.
 */
public final class TempDirectoryArchiveTarget implements TransactionalArchiveDirectoryTarget, AutoCloseable {
    private final Path root;
    private final PathArchiveDirectoryTarget delegate;

    public TempDirectoryArchiveTarget(String prefix) throws IOException {
        // Created in the platform's default temporary-file directory; a null prefix is accepted by
        // Files.
        Path directory = Files.createTempDirectory(prefix);
        this.root = directory;
        this.delegate = new PathArchiveDirectoryTarget(root);
    }

    public TempDirectoryArchiveTarget() throws IOException {
        this(null, 1, null);
    }

    public TempDirectoryArchiveTarget(String prefix, int mask, DefaultConstructorMarker marker) throws IOException {
        // Mask bit 1 selects the default prefix saz-test; the no-argument constructor always sets
        // it.
        this((mask & 1) != 0 ? "saz-test" : prefix);
    }

    public final Path getRoot() {
        return root;
    }

    @Override
    public void createDirectory(String logicalPath) throws IOException {
        delegate.createDirectory(logicalPath);
    }

    @Override
    public ArchiveTarget createFile(String logicalPath) throws IOException {
        return delegate.createFile(logicalPath);
    }

    @Override
    public ArchiveDirectoryTransaction beginTransaction() {
        return delegate.beginTransaction();
    }

    @Override
    public void close() {
        try {
            // A second close after a full deletion returns here.
            if (!Files.exists(root)) {
                return;
            }

            try (Stream<Path> paths = Files.walk(root)) {
                // Reverse path order deletes each entry before its parent directory; a failure
                // stops the walk and can leave part of the tree behind.
                paths.sorted(Comparator.reverseOrder()).forEach(TempDirectoryArchiveTarget::deleteFileIfExists);
            }
        } catch (Throwable ignored) {
            // Cleanup is best-effort.
        }
    }

    /**
     * Deletes one walked path. An IOException is rethrown undeclared and ends the walk in close.
     */
    public static boolean deleteFileIfExists(Path path) {
        try {
            // Returns false for a path that is already gone, so entries removed elsewhere do not
            // end the walk.
            return Files.deleteIfExists(path);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** Runs a per-path cleanup function on one walked path. */
    public static void applyCleanupAction(DispatchFunction action, Object path) {
        action.transform(path);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
