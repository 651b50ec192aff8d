package com.ellalix.securesaz.engine.api;

import java.io.IOException;
import java.io.InputStream;

/**
 * An output target whose writes are staged, then published by [commit] or
 * discarded by [abort].
 */
public interface TransactionalArchiveTarget extends ArchiveTarget {
    /** Re-opens staged output for local verification without deleting it. */
    InputStream openVerifyInput() throws IOException;

    void commit() throws IOException;
    /**
     * Discards staged output instead of publishing it.
     */
    void abort();
}
