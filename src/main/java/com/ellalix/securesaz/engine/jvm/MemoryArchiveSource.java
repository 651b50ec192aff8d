/*
 * Serves a byte array as an archive source. The path is normalized by LogicalPath when the source
 * is built. The display name defaults to the text after the path's last '/', so "docs/a.bin" gives
 * "a.bin". The size is the array length. Each openInput returns an independent stream over a fresh
 * copy of the bytes.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.ArchiveSource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.StringUtils;

public final class MemoryArchiveSource implements ArchiveSource {
    private final byte[] bytes;
    private final String displayName;
    private final String logicalPath;
    private final long sizeBytes;
    private boolean isDirectory;

    public MemoryArchiveSource(String logicalPath, byte[] bytes, String displayName) {
        logicalPath.getClass();
        bytes.getClass();
        // The array is held by reference. The copy is made per read in openInput.
        this.bytes = bytes;
        this.logicalPath = LogicalPath.INSTANCE.normalizeOrThrow(logicalPath);
        this.displayName = displayName != null ? displayName : (StringUtils.substringAfterLast(getLogicalPath(), '/', getLogicalPath()));
        this.sizeBytes = (long) bytes.length;
    }

    /** Bit 4 of [defaultsMask] leaves the display name to be derived from the path. */
    public MemoryArchiveSource(String logicalPath, byte[] bytes, String displayName, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 4 of the mask nulls the display name, so the constructor derives it from the path.
        this(logicalPath, bytes, (defaultsMask & 4) != 0 ? null : displayName);
    }

    @Override public java.lang.String getDisplayName() { return displayName; }
    @Override public String getLogicalPath() { return logicalPath; }
    @Override public Long getSizeBytes() { return sizeBytes; }
    @Override public boolean isDirectory() { return isDirectory; }

    @Override
    public InputStream openInput() {
        byte[] bytes = this.bytes;
        return new ByteArrayInputStream(Arrays.copyOf(bytes, bytes.length));
    }
}
