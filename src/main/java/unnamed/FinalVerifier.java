package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.domain.security.Hashing;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Checks a published archive against the verified temp file it was copied from.
 */
public abstract class FinalVerifier {

    /**
     * The temp file must hold exactly written bytes, and the destination, reopened through
     * openDestination, must hash to the temp file's SHA-256.
     */
    public static VerifyResult3 verify(File tempFile, long written, ResultSupplier openDestination, BooleanTaskSupplier cancel) throws Exception {
        if (tempFile.length() != written) {
            throw new ArchiveError.ArchiveVerificationFailed("Published size " + written + " differs from the temp archive (" + tempFile.length() + " bytes)", null, 2, null);
        }
        String expected;
        try (InputStream input = new FileInputStream(tempFile)) {
            expected = Hashing.INSTANCE.sha256(input, () -> false);
        }
        if ((Boolean) cancel.get()) throw new ArchiveError.Cancelled();
        String actual;
        try (InputStream input = (InputStream) openDestination.get()) {
            actual = Hashing.INSTANCE.sha256(input, () -> false);
        }
        if (!expected.equalsIgnoreCase(actual)) {
            throw new ArchiveError.ArchiveVerificationFailed("Final destination hash mismatch", null, 2, null);
        }
        return new VerifyResult3(expected, written);
    }
}
