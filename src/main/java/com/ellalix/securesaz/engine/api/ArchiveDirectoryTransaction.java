/*
 * Extends ArchiveDirectoryTarget with abort, commit and openInput, which reads an entry back by
 * name; abort is the only member that declares no IOException.
 */
package com.ellalix.securesaz.engine.api;

import java.io.IOException;
import java.io.InputStream;

public interface ArchiveDirectoryTransaction extends ArchiveDirectoryTarget {
    void abort();

    void commit() throws IOException;

    InputStream openInput(String entryName) throws IOException;
}
