package com.ellalix.securesaz.engine.api;

/** A directory target that can stage an entire output set in a transaction before publishing it. */
public interface TransactionalArchiveDirectoryTarget extends ArchiveDirectoryTarget {
    /**
     * The returned transaction keeps its files staged until it is committed.
     */
    ArchiveDirectoryTransaction beginTransaction();
}
