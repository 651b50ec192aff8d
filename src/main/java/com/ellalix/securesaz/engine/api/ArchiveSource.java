/*
 * Describes one input entry, file or directory, whose size comes back as a Long object and so may
 * be null.
 */
package com.ellalix.securesaz.engine.api;

import java.io.InputStream;

public interface ArchiveSource {
    String getDisplayName();

    String getLogicalPath();

    Long getSizeBytes();

    boolean isDirectory();

    InputStream openInput();
}
