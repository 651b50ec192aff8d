/*
 * Holds archive output in a byte buffer until commit copies it into a separate published array;
 * verification reads the staged bytes, and abort or reopening the output clears both.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.TransactionalArchiveTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stages archive output in memory; commit publishes the staged bytes.
 */
public final class TransactionalMemoryArchiveTarget implements TransactionalArchiveTarget {
    private final String displayName;
    private final ByteArrayOutputStream staging = new ByteArrayOutputStream();

    private byte[] committed;

    public TransactionalMemoryArchiveTarget(String displayName) {
        this.displayName = displayName;
    }

    public TransactionalMemoryArchiveTarget() {
        this(null, 1, null);
    }

    public TransactionalMemoryArchiveTarget(String displayName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "memory" : displayName);
    }

    public final byte[] committedBytes() {
        // Null before the first commit and after abort or a new openOutput; returns the stored
        // array itself.
        return committed;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public OutputStream openOutput() {
        // Each open discards earlier staged bytes and any committed result, so only the latest
        // write can be published.
        staging.reset();
        committed = null;
        return staging;
    }

    @Override
    public InputStream openVerifyInput() {
        return new ByteArrayInputStream(staging.toByteArray());
    }

    @Override
    public void commit() {
        // A copy, so writes after commit do not change committedBytes until commit runs again.
        committed = staging.toByteArray();
    }

    @Override
    public void abort() {
        staging.reset();
        committed = null;
    }
}
