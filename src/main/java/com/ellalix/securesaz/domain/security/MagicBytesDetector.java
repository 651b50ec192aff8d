/*
 * A singleton that forwards MIME detection, extension-category lookup and mismatch checks to
 * ArchiveUtils and adds no logic of its own.
 */
package com.ellalix.securesaz.domain.security;

import unnamed.ArchiveUtils;

public final class MagicBytesDetector {
    public static final MagicBytesDetector INSTANCE = new MagicBytesDetector();

    private MagicBytesDetector() {
    }

    public final String likelyMime(byte[] header, String extension) {
        return unnamed.ArchiveUtils.detectMimeType(header, extension);
    }

    public final String categoryFromExtension(String extension) {
        return unnamed.ArchiveUtils.mediaTypeForExtension(extension);
    }

    /**
     * The arguments are given as extension first, then header, the reverse of likelyMime.
     */
    public final boolean extensionMismatch(String extension, byte[] header) {
        return unnamed.ArchiveUtils.isMimeMismatch(extension, header);
    }
}
