/*
 * One operation: verify takes a cancel signal and returns an ArchiveResult or throws
 * UnsupportedArchive.
 */
package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;

/** Verifies an archive. */
public interface ArchiveVerifier {

    ArchiveResult verify(BooleanTaskSupplier cancelSignal) throws ArchiveError.UnsupportedArchive;
}
