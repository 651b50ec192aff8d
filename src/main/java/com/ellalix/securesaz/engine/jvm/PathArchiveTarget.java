/*
 * Writes archive output straight to one file path, creating missing parent directories when the
 * stream is opened.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.ArchiveTarget;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PathArchiveTarget implements ArchiveTarget {
    private final Path path;
    private final String displayName;

    public PathArchiveTarget(Path path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public PathArchiveTarget(Path path, String displayName, int mask, DefaultConstructorMarker marker) {
        // Bit 2 derives the display name from the file name, or the whole path when it has none.
        this(path, (mask & 2) != 0 ? (path.getFileName() != null ? path.getFileName().toString() : path.toString()) : displayName);
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public OutputStream openOutput() throws IOException {
        Path parent = path.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        // Opened with default options, so an existing file is truncated and overwritten.
        return Files.newOutputStream(path);
    }
}
