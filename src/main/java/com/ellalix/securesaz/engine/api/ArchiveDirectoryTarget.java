/*
 * Receives entries by name: directories are created directly, and files through a returned
 * ArchiveTarget.
 */
package com.ellalix.securesaz.engine.api;

import java.io.IOException;

public interface ArchiveDirectoryTarget {
    void createDirectory(String entryName) throws IOException;

    ArchiveTarget createFile(String entryName) throws IOException;
}
