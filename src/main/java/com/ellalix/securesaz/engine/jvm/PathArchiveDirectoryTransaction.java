/*
 * Stages an extraction in a hidden directory beside the extraction directory and publishes it
 * there only on commit. Files and directories are written through a PathArchiveDirectoryTarget
 * rooted at the staging directory, and openInput reads them back from there. Commit first checks
 * every staged file's destination, then moves the files one by one, recording each moved file and
 * each newly made subdirectory so a failure can undo them. A successful commit or an abort marks
 * the transaction finished and deletes the staging tree; after that a second commit throws while a
 * second abort does nothing.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.ArchiveDirectoryTransaction;
import com.ellalix.securesaz.engine.api.ArchiveTarget;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import unnamed.StringUtils;

final class PathArchiveDirectoryTransaction implements ArchiveDirectoryTransaction {
    private final Path finalBase;
    /**
     * Destinations and containment checks use the normalized base; finalBase is only passed to
     * createDirectories.
     */
    private final Path normalizedFinalBase;

    private final Path parent;

    private final Path stagingRoot;

    private final PathArchiveDirectoryTarget staging;

    /**
     * Directories that did not exist above a destination, recorded during commit so rollback
     * removes only directories this commit made.
     */
    private final Set<Path> createdDirectories = new HashSet<>();

    /**
     * Set by a successful commit or by abort; checked so a finished transaction cannot commit
     * again.
     */
    private boolean finished = false;

    public PathArchiveDirectoryTransaction(Path finalBase, Path normalizedFinalBase) {
        this.finalBase = finalBase;
        this.normalizedFinalBase = normalizedFinalBase;
        Path parent = normalizedFinalBase.getParent();
        if (parent == null) {
            throw new IllegalArgumentException("Extraction directory must have a parent");
        }
        this.parent = parent;

        // Example: base /out/data gives /out/.data.saz-tx- followed by a random UUID, so
        // transactions on the same base never share a staging root.
        this.stagingRoot = this.parent.resolve(
            "." + normalizedFinalBase.getFileName() + ".saz-tx-" + UUID.randomUUID()
        );

        this.staging = new PathArchiveDirectoryTarget(stagingRoot);
    }

    @Override
    public void createDirectory(String logicalPath) throws IOException {
        staging.createDirectory(logicalPath);
    }

    @Override
    public ArchiveTarget createFile(String logicalPath) throws IOException {
        return staging.createFile(logicalPath);
    }

    @Override
    public InputStream openInput(String logicalPath) throws IOException {
        return Files.newInputStream(resolveStaged(logicalPath));
    }

    /**
     * Normalizes the logical path, then joins its slash-separated parts under stagingRoot,
     * skipping blank ones so empty segments add nothing; a/b/c becomes the staging root plus a, b
     * and c. The absolute, normalized result must still start with the staging root.
     */
    private Path resolveStaged(String logicalPath) {
        String normalized = LogicalPath.INSTANCE.normalizeOrThrow(logicalPath);
        Path relative = stagingRoot;
        for (String part : StringUtils.split(normalized, new char[] {'/'})) {
            if (!StringUtils.isBlank(part)) {
                relative = relative.resolve(part);
            }
        }
        relative = relative
            .toAbsolutePath()
            .normalize();

        if (!relative.startsWith(stagingRoot.toAbsolutePath().normalize())) {
            throw new IllegalArgumentException("Staged path escapes transaction root");
        }

        return relative;
    }

    @Override
    public void commit() {
        if (finished) {
            throw new IllegalStateException("Directory transaction is already finished");
        }

        // Only regular files are published; destination directories come from each file's parent,
        // so an empty staged directory is not carried over.
        List<Path> stagedFiles;
        try (Stream<Path> paths = Files.walk(stagingRoot)) {
            stagedFiles = paths
                .filter(Files::isRegularFile)
                .toList();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        // First pass checks every destination before anything moves. These throws happen outside
        // the rollback block below, so the staging tree stays and the transaction stays open for
        // abort. LinkedHashMap keeps walk order for the move pass.
        Map<Path, Path> movedTargets = new LinkedHashMap<>();
        for (Path sourcePath : stagedFiles) {
            Path relative = stagingRoot.relativize(sourcePath);
            Path destination = normalizedFinalBase
                .resolve(relative)
                .normalize();

            if (!destination.startsWith(normalizedFinalBase)) {
                throw new IllegalArgumentException("Destination escapes extraction root");
            }

            if (Files.exists(destination)) {
                throw new IllegalArgumentException(
                    "Refusing to overwrite an existing extraction destination: " + relative
                );
            }

            movedTargets.put(sourcePath, destination);
        }

        List<Path> moved = new ArrayList<>();

        try {
            Files.createDirectories(finalBase);

            for (Map.Entry<Path, Path> entry : movedTargets.entrySet()) {
                Path sourcePath = entry.getKey();
                Path destination = entry.getValue();
                Path destinationParent = destination.getParent();
                if (destinationParent != null) {
                    // Walks up from the destination's parent, recording each missing directory and
                    // stopping at the base or the first existing one; with base /out/x and
                    // destination /out/x/a/b/f where neither a nor b exists, it records /out/x/a/b
                    // and /out/x/a. Recording must precede createDirectories, after which they all
                    // exist.
                    for (Path dir = destinationParent;
                         dir != null && !dir.equals(normalizedFinalBase) && !Files.exists(dir);
                         dir = dir.getParent()) {
                        createdDirectories.add(dir);
                    }
                    Files.createDirectories(destinationParent);
                }

                // Atomic move where the file store supports it, otherwise a plain move; a failure
                // here leads to the rollback below.
                try {
                    Files.move(
                        sourcePath,
                        destination,
                        StandardCopyOption.ATOMIC_MOVE
                    );
                } catch (AtomicMoveNotSupportedException e) {
                    Files.move(sourcePath, destination);
                }

                moved.add(destination);
            }

            // Marked finished before cleanup; deleteTree swallows its own errors, so a leftover
            // staging directory cannot turn a completed commit into a rollback.
            finished = true;
            deleteTree(stagingRoot);
        } catch (Throwable error) {
            // Roll back the files already moved, newest first.
            ListIterator<Path> reversed = moved.listIterator(moved.size());
            while (reversed.hasPrevious()) {
                Path path = reversed.previous();
                try {
                    Files.deleteIfExists(path);
                } catch (Throwable ignored) {
                    // Rollback is best-effort.
                }
            }

            // Only empty subdirectories created by this commit are removed; the base directory
            // itself is kept.
            deleteEmptyDirectories(normalizedFinalBase);
            // Staged files that were never moved are still in the staging tree; abort deletes it
            // and marks the transaction finished.
            abort();
            // Rethrows the original error unchanged, checked or not.
            throw sneakyThrow(error);
        }
    }

    @Override
    public void abort() {
        if (finished) {
            return;
        }

        finished = true;

        deleteTree(stagingRoot);
    }

    /**
     * Reverse path order puts every entry after all of its descendants, so files go before their
     * directories. The first failed delete ends the walk and is swallowed.
     */
    private void deleteTree(Path path) {
        try {
            if (!Files.exists(path)) {
                return;
            }

            try (Stream<Path> paths = Files.walk(path)) {
                paths
                    .sorted(Comparator.reverseOrder())
                    .forEach(current -> {
                        try {
                            Files.deleteIfExists(current);
                        } catch (IOException e) {
                            throw sneakyThrow(e);
                        }
                    });
            }
        } catch (Throwable ignored) {
            // Cleanup is best-effort.
        }
    }

    /**
     * Deletes recorded directories under path that turn out empty, deepest first so a parent
     * emptied by removing its child is checked afterwards; path itself and directories that were
     * not recorded are left.
     */
    private void deleteEmptyDirectories(Path path) {
        try {
            if (!Files.exists(path)) {
                return;
            }

            try (Stream<Path> paths = Files.walk(path)) {
                paths
                    .filter(Files::isDirectory)
                    .filter(createdDirectories::contains)
                    .sorted(Comparator.reverseOrder())
                    .forEach(directory -> {
                        if (directory.equals(path)) {
                            return;
                        }

                        try {
                            boolean hasChildren;
                            try (Stream<Path> children = Files.list(directory)) {
                                hasChildren = children.findAny().isPresent();
                            }
                            if (!hasChildren) {
                                Files.deleteIfExists(directory);
                            }
                        } catch (IOException e) {
                            throw sneakyThrow(e);
                        }
                    });
            }
        } catch (Throwable ignored) {
            // Cleanup is best-effort.
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable propagates as is; the return type only
        // lets callers write throw.
        throw (T) thrown;
    }
}
