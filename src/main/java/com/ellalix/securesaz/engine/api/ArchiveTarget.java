/*
 * Names one output entry and opens the stream its bytes go to, which may throw IOException.
 */
package com.ellalix.securesaz.engine.api;

import java.io.IOException;
import java.io.OutputStream;

public interface ArchiveTarget {
    String getDisplayName();

    OutputStream openOutput() throws IOException;
}
