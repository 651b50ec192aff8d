package unnamed

import android.net.Uri
import android.provider.DocumentsContract

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.Hashing

import java.io.IOException
import java.io.InputStream
import java.security.NoSuchAlgorithmException
import kotlin.Unit

// Writes a document into a user-chosen SAF folder with name-conflict handling and
// read-back verification.
//
// Strategy:
//   1) resolve name conflict per policy (AUTO_RENAME renames, OVERWRITE deletes existing, SKIP fails)
//   2) write a partial document from [StreamOpener], read it back and compare its sha
//   3) rename to the target name, then verify name, sha and size
//   4) delete the partial document if any step after the write fails
class DocumentPublisher(val source: SafTreeDocument) {

    @Throws(
        ArchiveError.ArchivePublishFailed::class,
        ArchiveError.ArchiveVerificationFailed::class,
        ArchiveError.Cancelled::class,
        IOException::class,
        InterruptedException::class,
        NoSuchAlgorithmException::class,
    )
    fun publish(
        desiredName: String,
        expectedSha256: String,
        expectedSize: Long,
        policy: ConflictPolicy,
        open: StreamOpener,
    ): PublishedFile {
        if (cancelled()) throw ArchiveError.Cancelled()

        // Collect the display names already present in the target folder.
        val existing = LinkedHashSet<String>()
        // A null cursor leaves the set empty, so every name counts as free and the resolution is
        // Proceed.
        source.contentResolver.query(
            DocumentsContract.buildChildDocumentsUriUsingTree(source.treeUri, source.documentId),
            arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME),
            null,
            null,
            null,
        )?.use { c ->
            val nc = c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
            // Without a display-name column no names are collected and conflicts go undetected.
            if (nc >= 0) {
                while (c.moveToNext()) {
                    val name = c.getString(nc) ?: continue
                    existing.add(name)
                }
            }
        }

        // Matching ignores case, and existingName keeps the folder's own casing so the old
        // document can be found later. For example, desiredName "Notes.bin" matches "notes.bin",
        // and OVERWRITE deletes "notes.bin".
        val existingName = existing.firstOrNull { it.equals(desiredName, ignoreCase = true) }
        val resolution: NameResolver.Resolution =
            if (existingName == null) {
                NameResolver.Resolution.Proceed(desiredName)
            } else {
                when (policy) {
                    // makeUnique compares lowercased names, matching the case-insensitive check
                    // above.
                    ConflictPolicy.AUTO_RENAME ->
                        NameResolver.Resolution.ReuseTarget(
                            FileNames.makeUnique(desiredName, existing)
                        )
                    ConflictPolicy.SKIP -> NameResolver.Resolution.Skip
                    ConflictPolicy.OVERWRITE ->
                        NameResolver.Resolution.ExistingTarget(desiredName, existingName)
                }
            }

        if (resolution is NameResolver.Resolution.Skip) {
            throw ArchiveError.ArchivePublishFailed(
                "File '$desiredName' already exists and conflict policy is SKIP"
            )
        }

        val targetName =
            when (resolution) {
                is NameResolver.Resolution.Proceed -> resolution.name
                is NameResolver.Resolution.ReuseTarget -> resolution.name
                is NameResolver.Resolution.ExistingTarget -> resolution.name
                // Skip has already thrown above; this branch only makes the when exhaustive.
                NameResolver.Resolution.Skip -> error("unreachable")
            }

        if (cancelled()) throw ArchiveError.Cancelled()

        // Write a partial document via the open() producer, then verify it by re-reading
        // the document we just wrote; this catches write-layer corruption.
        val partialUri = (open.get() as InputStream).use { input -> source.writePartial(input) }
        // Every failure after the write, including Cancelled and verification errors, removes the
        // partial and is rethrown unchanged.
        try {
            // Verification pass: stream the partial file and hash, then compare.
            val readHash =
                source.contentResolver.openInputStream(Uri.parse(partialUri))?.use { stream ->
                    Hashing.sha256(stream)
                } ?: throw ArchiveError.ArchivePublishFailed("Cannot read back partial for verification")
            // Hex digests are compared without regard to case.
            if (!expectedSha256.equals(readHash, ignoreCase = true)) {
                throw ArchiveError.ArchiveVerificationFailed("Partial write hash mismatch (write corruption)")
            }

            if (cancelled()) throw ArchiveError.Cancelled()

            if (resolution is NameResolver.Resolution.ExistingTarget) {
                // Overwrite by deleting the old document before the partial takes its name.
                val oldId = source.findChildDocumentId(resolution.existingName)
                // If the old name has vanished since the listing, there is nothing to delete and
                // the rename goes ahead.
                if (oldId != null) {
                    val oldUri = DocumentsContract.buildDocumentUriUsingTree(source.treeUri, oldId)
                    try {
                        // Delete errors are swallowed; whether the old document is gone is decided
                        // by the re-query that follows.
                        DocumentsContract.deleteDocument(source.contentResolver, oldUri)
                    } catch (_: Throwable) {}
                    // Re-check that the delete actually happened; if the old name is still
                    // present, bail out instead of creating a duplicate under the same name.
                    if (source.findChildDocumentId(resolution.existingName) != null) {
                        throw ArchiveError.ArchivePublishFailed(
                            "Could not delete existing '${resolution.existingName}' for overwrite; " +
                                "aborting to avoid a duplicate"
                        )
                    }
                }
            }

            // Rename the partial document to the target name.
            val finalUri =
                source.publish(partialUri, targetName)
            // Final verification: re-read the named document to confirm name and hash persisted.
            verify(finalUri, targetName, expectedSha256, expectedSize)
            // A negative size means the provider reports none, so expectedSize is recorded
            // instead.
            val finalSize = source.querySize(finalUri)
            // Use accurate size if the provider reports one, else expected
            val recordedSize = if (finalSize >= 0) finalSize else expectedSize
            // renamed is true only when AUTO_RENAME picked another name. OVERWRITE and Proceed keep
            // desiredName, and a difference in case alone does not count.
            return PublishedFile(
                finalUri,
                targetName,
                expectedSha256,
                recordedSize,
                !targetName.equals(desiredName, ignoreCase = true),
            )
        } catch (t: Throwable) {
            // Roll back the partial document on failure.
            try {
                DocumentsContract.deleteDocument(source.contentResolver, Uri.parse(partialUri))
            } catch (_: Throwable) {}
            throw t
        }
    }

    @Throws(
        ArchiveError.ArchivePublishFailed::class,
        ArchiveError.ArchiveVerificationFailed::class,
        IOException::class,
        InterruptedException::class,
        NoSuchAlgorithmException::class,
    )
    /**
     * Checks the name, then the content hash, then the size. Each mismatch attempts to delete the
     * document before throwing.
     */
    fun verify(
        documentUri: String,
        expectedName: String,
        expectedSha256: String,
        expectedSize: Long,
    ): Unit {
        // Verify the display name first.
        val sawName = run {
            val query = arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
            source.contentResolver.query(Uri.parse(documentUri), query, null, null, null)?.use { c ->
                val nc = c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
                // A missing row or column is read as an empty name.
                if (nc >= 0 && c.moveToFirst()) c.getString(nc) ?: "" else ""
            } ?: ""
        }
        if (!expectedName.equals(sawName, ignoreCase = true)) {
            try {
                DocumentsContract.deleteDocument(source.contentResolver, Uri.parse(documentUri))
            } catch (_: Throwable) {}
            throw ArchiveError.ArchiveVerificationFailed("Final display name mismatch (provider altered the name)")
        }
        // Then verify content hash.
        val got =
            source.contentResolver.openInputStream(Uri.parse(documentUri))?.use { stream ->
                Hashing.sha256(stream)
            } ?: throw ArchiveError.ArchivePublishFailed("Cannot open final document for verification")
        if (!expectedSha256.equals(got, ignoreCase = true)) {
            try {
                DocumentsContract.deleteDocument(source.contentResolver, Uri.parse(documentUri))
            } catch (_: Throwable) {}
            throw ArchiveError.ArchiveVerificationFailed(
                "Final document hash mismatch (publish corruption)"
            )
        }
        val finalSize = source.querySize(documentUri)
        // The size check runs only when both sizes are known (non-negative); otherwise the hash
        // alone decides.
        if (finalSize >= 0 && expectedSize >= 0 && finalSize != expectedSize) {
            try {
                DocumentsContract.deleteDocument(source.contentResolver, Uri.parse(documentUri))
            } catch (_: Throwable) {}
            throw ArchiveError.ArchiveVerificationFailed(
                "Final document size mismatch: expected $expectedSize, got $finalSize"
            )
        }
    }

    private fun cancelled(): Boolean = false
}
