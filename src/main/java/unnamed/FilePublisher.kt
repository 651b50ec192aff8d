package unnamed

import android.content.ContentResolver
import android.net.Uri

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.Hashing

import java.io.File

/** Writes ciphertext files to the user-chosen SAF folder under a final name. */
internal class FilePublisher(private val resolver: ContentResolver) {

    data class WriteResult(
        val sizeBytes: Long,
        val handle: Uri,
        val fileName: String,
        val sha256: String,
        val renamed: Boolean,
    )

    /** Writes [ciphertextFile] under [desiredName] in the folder tree; returns the published document. */
    fun write(
        ciphertextFile: File,
        treeUri: Uri,
        treeDocumentId: String,
        desiredName: String,
        parentDocumentId: String,
        policy: ConflictPolicy,
    ): WriteResult {
        // Compute ciphertext hash, then delegate to SafTreeDocument + DocumentPublisher (which does
        // name resolution, write, and read-back verification).
        val ctSize = ciphertextFile.length()
        /**
         * Hashing runs outside the try below, so an IOException while reading the file propagates
         * unwrapped.
         */
        val ctSha =
            ciphertextFile.inputStream().buffered().use { s ->
                Hashing.sha256(s)
            }
        val source =
            SafTreeDocument(resolver, treeUri, treeDocumentId, parentDocumentId)
        val result =
            try {
                // The opener opens a fresh stream on each call, and publish closes it after
                // writing.
                DocumentPublisher(source).publish(
                    desiredName = desiredName,
                    expectedSha256 = ctSha,
                    expectedSize = ctSize,
                    policy = policy,
                    open = StreamOpener(ciphertextFile, 0),
                )
            } catch (e: ArchiveError) {
                // ArchiveError subtypes pass through unchanged so callers can tell cancellation
                // and verification failures apart. Anything else becomes ArchivePublishFailed with
                // the cause kept.
                throw e
            } catch (t: Throwable) {
                throw ArchiveError.ArchivePublishFailed("Unexpected publish error: ${t.message}", t)
            }
        return WriteResult(
            sizeBytes = result.sizeBytes,
            handle = Uri.parse(result.handle),
            fileName = result.fileName,
            sha256 = result.sha256,
            renamed = result.renamed,
        )
    }
}
