/*
 * Holds output in memory in two stages. Writes go to a staging buffer, and commit snapshots that
 * buffer into committed. toByteArray prefers the committed copy. openOutput starts over with an
 * empty buffer and no committed copy. Abort empties the buffer and drops the committed copy.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.TransactionalArchiveTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** In-memory transactional target. */
public final class MemoryArchiveTarget implements TransactionalArchiveTarget {
    private final String displayName;
    private ByteArrayOutputStream staging = new ByteArrayOutputStream();
    private byte[] committed;

    public MemoryArchiveTarget(String displayName) {
        this.displayName = displayName;
    }

    public MemoryArchiveTarget() {
        this("memory");
    }

    /** Bit 1 of [defaultsMask] selects the default display name. */
    public MemoryArchiveTarget(String displayName, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 of the mask replaces the given name with "memory".
        this((defaultsMask & 1) != 0 ? "memory" : displayName);
    }

    @Override public java.lang.String getDisplayName() { return displayName; }

    @Override
    public OutputStream openOutput() {
        // Each open gets a new buffer. A stream returned earlier keeps writing into the old
        // buffer, and that buffer is no longer seen.
        staging = new ByteArrayOutputStream();
        committed = null;
        return staging;
    }

    @Override
    public InputStream openVerifyInput() {
        // Verification reads the staged bytes, whether or not they have been committed.
        return new ByteArrayInputStream(staging.toByteArray());
    }

    @Override
    public void commit() {
        // Bytes written after this call stay in staging only, until the next commit.
        committed = staging.toByteArray();
    }

    @Override
    public void abort() {
        staging.reset();
        committed = null;
    }

    /** Copies the committed content, or the staged content if nothing is committed. Never exposes internal storage. */
    public byte[] toByteArray() {
        byte[] committed = this.committed;
        if (committed != null) {
            return Arrays.copyOf(committed, committed.length);
        }
        return staging.toByteArray();
    }
}
