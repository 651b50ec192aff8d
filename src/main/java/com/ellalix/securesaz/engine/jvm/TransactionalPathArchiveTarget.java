/*
 * Writes archive output to a .tmp sibling of the final file, lets it be read back for
 * verification, then on commit moves it onto the final path, replacing any existing file; abort
 * deletes the temporary file.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.TransactionalArchiveTarget;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TransactionalPathArchiveTarget implements TransactionalArchiveTarget {
    private final Path finalPath;
    private final Path tempPath;
    private final String displayName;

    public TransactionalPathArchiveTarget(Path finalPath, String displayName) {
        this.finalPath = finalPath;
        this.displayName = displayName;
        Path fileName = finalPath.getFileName();
        String name = fileName != null ? fileName.toString() : null;
        if (name == null) {
            name = "archive";
        }
        // Example: /out/a.saz stages to /out/a.saz.tmp; a path with no file name uses archive.tmp
        // instead.
        Path sibling = finalPath.resolveSibling(name + ".tmp");
        this.tempPath = sibling;
    }

    public TransactionalPathArchiveTarget(Path finalPath, String displayName, int mask, DefaultConstructorMarker marker) {
        // Bit 2 derives the display name from the file name, or the whole path when it has none.
        this(finalPath, (mask & 2) != 0 ? (finalPath.getFileName() != null ? finalPath.getFileName().toString() : finalPath.toString()) : displayName);
    }

    public final Path getTempPath() {
        return tempPath;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public OutputStream openOutput() throws IOException {
        // The final path's parent is also the temporary file's parent, so creating it prepares the
        // .tmp location.
        Path parent = finalPath.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        OutputStream stream = Files.newOutputStream(tempPath);
        return stream;
    }

    @Override
    public InputStream openVerifyInput() throws IOException {
        InputStream stream = Files.newInputStream(tempPath);
        return stream;
    }

    @Override
    public void commit() throws IOException {
        try {
            // Tries an atomic replace first and falls back to a plain replacing move where the
            // file store cannot move atomically; a missing temporary file makes either move throw.
            Files.move(tempPath, finalPath, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(tempPath, finalPath, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Override
    public void abort() {
        try {
            // Errors are swallowed so abort never throws.
            Files.deleteIfExists(tempPath);
        } catch (Throwable ignored) {
            // Cleanup is best-effort.
        }
    }
}
