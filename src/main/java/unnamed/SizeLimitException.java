/*
 * IOException that carries an archive size-limit error, so a limit violation can travel through
 * I/O code paths while callers can still read the original error from sizeLimit.
 */
package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.IOException;

public final class SizeLimitException extends IOException {
    public final ArchiveError.SizeLimitExceeded sizeLimit;

    public SizeLimitException(ArchiveError.SizeLimitExceeded sizeLimit) {
        // The message is taken from the error, and a null error throws NullPointerException here.
        super(sizeLimit.getMessage());
        this.sizeLimit = sizeLimit;
    }
}
