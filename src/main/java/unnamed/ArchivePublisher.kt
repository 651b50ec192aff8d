package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import android.net.Uri
import com.ellalix.securesaz.domain.security.Hashing
import com.ellalix.securesaz.engine.api.SazEngineImpl.CountingOutputStream
import java.io.File
import java.io.InputStream

/**
 * Publishes a staged output to its destination and re-hashes the destination
 * after publishing, aborting the write on any failure or hash mismatch.
 */
object ArchivePublisher {
    /**
     * Copy the staged output to the destination and finalize it.
     *
     * @param output the private temp archive.
     * @param opened the destination write handle to finalize and verify.
     * @return a [WriteResult] whose `finalVerified` is true once the destination re-hash matched.
     */
    @JvmStatic
    fun publishVerified(
        output: File,
        opened: ArchiveOpenedOutput,
    ): WriteResult {
        val out = CountingOutputStream(opened.outputStream)
        try {
            // Closing the destination stream here happens before finalizeWrite.
            output.inputStream().use { input -> out.use { input.copyTo(it) } }
        } catch (t: Throwable) {
            // Any copy failure aborts the destination write and rethrows the original error.
            opened.abortQuietly()
            throw t
        }
        val copiedBytes = out.bytesWritten
        // An empty staged file is treated as a failed publish rather than a valid empty archive.
        if (copiedBytes <= 0) {
            opened.abortQuietly()
            throw ArchiveError.ArchivePublishFailed("Output file is 0 bytes (fallback write failed)")
        }

        val finalUri = runCatching { opened.finalizeWrite() }.getOrElse { throwable ->
            opened.abortQuietly()
            throw throwable
        }

        // The staged file is hashed only after finalizing, then compared with the re-read
        // destination.
        val terminalSha256 = output.inputStream().buffered(DEFAULT_BUFFER_SIZE).use { Hashing.sha256(it) }

        // Re-verify the actual destination against the terminal hash.
        val destinationSha256 = runCatching { opened.openForVerify() }
            .mapCatching { input -> (input as InputStream).buffered(DEFAULT_BUFFER_SIZE).use { Hashing.sha256(it) } }
            .getOrElse { throwable ->
                opened.abortQuietly()
                throw throwable
            }

        // The comparison ignores case so upper- and lower-case hex digests match.
        if (!terminalSha256.equals(destinationSha256, ignoreCase = true)) {
            opened.abortQuietly()
            throw ArchiveError.ArchiveVerificationFailed(
                "Fallback destination hash mismatch — published file differs from the verified archive",
            )
        }
        return WriteResult(copiedBytes, finalUri as Uri?, opened.displayLocation, terminalSha256, true)
    }

    private fun ArchiveOpenedOutput.abortQuietly() {
        // Abort failures are swallowed so the caller's original error is what propagates.
        runCatching { this.abortWrite() }
    }
}
