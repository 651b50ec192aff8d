/*
 * Publishes a file into a Storage Access Framework document tree, or removes one, by walking a
 * slash-separated path one segment at a time under the root document. openEntry creates any
 * missing directories and streams the content into a temporary document while hashing it. It then
 * re-reads that document to check it and moves it to its final name by rename or by copy. It
 * re-checks the result under that name and handles a name clash according to the conflict policy.
 * findChild, uniqueName and queryDisplayName read the provider's child listings, and safeName
 * cleans each path segment before any lookup.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.Hashing
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.UUID

internal class SafArchiveWriter2(
    private val context: Context,
    private val treeUri: Uri,
    private val rootDocumentId: String?,
    private val policy: ConflictPolicy,
) : ArchiveProvider {
    override fun getDisplayName(): String = treeUri.toString()

    /**
     * Returns true only when every segment before the last is an existing directory, the last
     * segment names an existing document and the provider's delete call reports success. For
     * example, "a/b/c.txt" walks a then b as directories, finds c.txt, then deletes it. Any
     * missing segment, a non-directory in the middle or a failed delete gives false.
     */
    override fun accepts(path: String): Boolean {
        // Blank segments are dropped, so "/a//b/" is handled as "a/b".
        val parts = path.split('/').filter { it.isNotBlank() }
        if (parts.isEmpty()) return false
        // With no root document id given, the walk starts at the document the tree URI itself
        // grants.
        var parentId = rootDocumentId ?: DocumentsContract.getTreeDocumentId(treeUri)
        parts.dropLast(1).forEach { segment ->
            val child = findChild(parentId, segment.safeName()) ?: return false
            if (child.mimeType != DocumentsContract.Document.MIME_TYPE_DIR) return false
            parentId = child.docId
        }
        val existing = findChild(parentId, parts.last().safeName()) ?: return false
        return runCatching { DocumentsContract.deleteDocument(context.contentResolver, existing.uri) }.getOrDefault(false)
    }

    override fun openEntry(path: String, stream: FileInputStream): PublishedFileResult {
        val parts = path.split('/').filter { it.isNotBlank() }
        if (parts.isEmpty()) throw ArchiveError.DangerousFileBlocked("empty SAF output path")
        var parentId = rootDocumentId ?: DocumentsContract.getTreeDocumentId(treeUri)
        val createdParts = mutableListOf<String>()
        // Each directory segment reuses a matching directory. When a non-directory already holds
        // the name, a new directory is created under a unique name, so the file is never treated
        // as a folder.
        parts.dropLast(1).forEach { part ->
            val segment = part.safeName()
            val existing = findChild(parentId, segment)
            val directory = if (existing != null && existing.mimeType == DocumentsContract.Document.MIME_TYPE_DIR) {
                existing
            } else {
                val name = if (existing == null) segment else uniqueName(parentId, segment)
                val documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, parentId)
                val created = DocumentsContract.createDocument(context.contentResolver, documentUri, DocumentsContract.Document.MIME_TYPE_DIR, name)
                    ?: throw ArchiveError.StoragePermissionIssue()
                SafChild(
                    DocumentsContract.getDocumentId(created),
                    queryDisplayName(created).ifBlank { name },
                    created,
                    DocumentsContract.Document.MIME_TYPE_DIR,
                )
            }
            // createdParts records the display names actually used, so the returned public path
            // matches what exists on the provider.
            createdParts += directory.displayName
            parentId = directory.docId
        }

        val sourceName = parts.last().safeName()
        val parentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, parentId)
        val existing = findChild(parentId, sourceName)
        // Under SKIP, an existing target is left untouched and nothing is written. The result path
        // uses the cleaned source name.
        if (existing != null && policy == ConflictPolicy.SKIP) {
            return PublishedFileResult((createdParts + sourceName).joinToString("/"), path, false, false, 0L, null, 48)
        }

        // OVERWRITE keeps the source name and replaces the old document later. Any other policy
        // picks a free name when the name is taken, such as a name made unique from "a.txt" while
        // "a.txt" exists.
        val finalDisplayName = if (existing == null || policy == ConflictPolicy.OVERWRITE) sourceName else uniqueName(parentId, sourceName)
        val finalPublicPath = (createdParts + finalDisplayName).joinToString("/")
        // Content is written to a temporary document first and renamed into place after verification.
        val partialName = "$finalDisplayName.partial-${UUID.randomUUID()}"
        val partialUri = DocumentsContract.createDocument(
            context.contentResolver,
            parentUri,
            "application/octet-stream",
            partialName,
        ) ?: throw ArchiveError.StoragePermissionIssue()

        var committedUri: Uri? = null
        var reachedFinalVerification = false
        try {
            var size = 0L
            val digest = MessageDigest.getInstance("SHA-256")
            // The source stream is closed here whether copying succeeds or fails. The SHA-256
            // digest and the byte count are built from exactly the bytes written, so they can be
            // compared after a re-read.
            stream.use {
                context.contentResolver.openOutputStream(partialUri, "w")
                    ?.use { output ->
                        val buffer = ByteArray(8 * 1024)
                        while (true) {
                            val read = stream.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            digest.update(buffer, 0, read)
                            size += read
                        }
                    }
                    ?: throw ArchiveError.StoragePermissionIssue()
            }
            // Each digest byte becomes two lowercase hex digits, giving a 64-character string.
            val sha = digest.digest().joinToString("") { "%02x".format(it) }
            // The temporary document is re-read and checked before any existing document is
            // deleted, so a bad write never costs the old copy.
            verifyWrite(size, partialUri, sha, "partial")

            if (existing != null && policy == ConflictPolicy.OVERWRITE) {
                val deleted = runCatching { DocumentsContract.deleteDocument(context.contentResolver, existing.uri) }.getOrDefault(false)
                // The lookup after the delete makes sure the name is really free before the
                // rename, because the rename would otherwise clash or be changed by the provider.
                if (!deleted || findChild(parentId, sourceName) != null) {
                    throw ArchiveError.ArchivePublishFailed("Could not delete existing destination before overwrite")
                }
            }

            // Providers that cannot rename get a copy under the final name instead.
            val renamed = runCatching { DocumentsContract.renameDocument(context.contentResolver, partialUri, finalDisplayName) }.getOrNull()
            val finalUri = renamed ?: copyDocument(parentUri, partialUri, finalDisplayName)
            committedUri = finalUri
            // From here the content lives at finalUri. Before this point, a failure inside
            // copyDocument has already removed its own target, and the catch block removes the
            // temporary document.
            reachedFinalVerification = true

            val actualName = queryDisplayName(finalUri)
            // A blank name from the provider skips this check. Names are compared ignoring case,
            // the same way findChild matches names.
            if (actualName.isNotBlank() && !actualName.equals(finalDisplayName, ignoreCase = true)) {
                throw ArchiveError.ArchiveVerificationFailed("SAF final display name mismatch: expected '$finalDisplayName', got '$actualName'")
            }
            verifyWrite(size, finalUri, sha, "final")
            return PublishedFileResult(finalPublicPath, path, true, true, size, sha, 128)
        } catch (error: Throwable) {
            // Remove whichever document holds the unverified content.
            if (reachedFinalVerification) {
                committedUri?.let { runCatching { DocumentsContract.deleteDocument(context.contentResolver, it) } }
            } else {
                runCatching { DocumentsContract.deleteDocument(context.contentResolver, partialUri) }
            }
            throw error
        }
    }

    /**
     * Creates a new document with the given name, copies the source bytes into it, then deletes
     * the source, ignoring any failure of that delete. On failure the new document is deleted and
     * the error is rethrown, so the source stays for the caller to remove.
     */
    private fun copyDocument(parentUri: Uri, sourceUri: Uri, displayName: String): Uri {
        val target = DocumentsContract.createDocument(context.contentResolver, parentUri, "application/octet-stream", displayName)
            ?: throw ArchiveError.StoragePermissionIssue()
        try {
            context.contentResolver.openInputStream(sourceUri)
                ?.use { input ->
                    context.contentResolver.openOutputStream(target, "w")
                        ?.use { output -> input.copyTo(output) }
                        ?: throw ArchiveError.StoragePermissionIssue()
                }
                ?: throw ArchiveError.StoragePermissionIssue()
            runCatching { DocumentsContract.deleteDocument(context.contentResolver, sourceUri) }
            return target
        } catch (error: Throwable) {
            runCatching { DocumentsContract.deleteDocument(context.contentResolver, target) }
            throw error
        }
    }

    /**
     * Returns the first child whose display name equals childName ignoring case, or null when none
     * match, the query returns no cursor or the id or name column is missing. A missing MIME
     * column gives an empty type, which callers treat as not a directory.
     */
    private fun findChild(parentId: String, childName: String): SafChild? {
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, parentId)
        val projection = arrayOf(
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
        )
        context.contentResolver.query(childrenUri, projection, null, null, null)?.use { cursor ->
            val idIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
            val nameIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
            val mimeIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE)
            if (idIndex < 0 || nameIndex < 0) return null
            while (cursor.moveToNext()) {
                val name = cursor.getString(nameIndex).orEmpty()
                if (name.equals(childName, ignoreCase = true)) {
                    val docId = cursor.getString(idIndex)
                    val mimeType = if (mimeIndex >= 0) cursor.getString(mimeIndex).orEmpty() else ""
                    return SafChild(docId, name, DocumentsContract.buildDocumentUriUsingTree(treeUri, docId), mimeType)
                }
            }
        }
        return null
    }

    /**
     * Returns an empty string when the query, the column or the row is missing. Callers treat that
     * as an unknown name.
     */
    private fun queryDisplayName(documentUri: Uri): String {
        context.contentResolver.query(documentUri, arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
            if (index >= 0 && cursor.moveToFirst()) return cursor.getString(index).orEmpty()
        }
        return ""
    }

    /**
     * Gathers the display names of every child of the parent and hands them to
     * FileNames.makeUnique. An unreadable listing leaves the set empty.
     */
    private fun uniqueName(parentId: String, name: String): String {
        val used = linkedSetOf<String>()
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, parentId)
        context.contentResolver.query(childrenUri, arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
            if (index >= 0) {
                while (cursor.moveToNext()) used += cursor.getString(index).orEmpty()
            }
        }
        // makeUnique compares names ignoring case, like the providers' own lookups.
        return FileNames.makeUnique(name, used)
    }

    /**
     * Re-reads the document through the content resolver and compares its SHA-256 digest, and its
     * reported size when there is one, against the values recorded while writing. Either mismatch
     * throws, and label tells which stage failed.
     */
    private fun verifyWrite(expectedSize: Long, uri: Uri, expectedSha: String, label: String) {
        val actualSha = context.contentResolver.openInputStream(uri)?.use { Hashing.sha256(it) } ?: throw ArchiveError.StoragePermissionIssue()
        var actualSize = -1L
        // Only the size column is requested, so it is read at index 0. A null value leaves
        // actualSize at -1.
        context.contentResolver.query(uri, arrayOf(DocumentsContract.Document.COLUMN_SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) actualSize = cursor.getLong(0)
        }
        // Providers that do not report a size are checked by hash only.
        if (actualSize < 0) actualSize = expectedSize
        // Hashes are compared ignoring case because the expected hash is lowercase hex, while the
        // case returned by Hashing.sha256 is not fixed here.
        if (actualSize != expectedSize || !expectedSha.equals(actualSha, ignoreCase = true)) {
            throw ArchiveError.ArchiveVerificationFailed("$label write verification failed: expected $expectedSize/$expectedSha, got $actualSize/$actualSha")
        }
    }

    /**
     * Replaces control characters U+0000 to U+001F with underscores, then trims whitespace and
     * then dots, and keeps at most 120 characters. For example, " ..a\tb.. " becomes "a_b". A
     * segment that ends up blank, such as "..", throws.
     */
    private fun String.safeName(): String {
        val cleaned = replace(Regex("[\\u0000-\\u001F]"), "_").trim().trim('.')
        if (cleaned.isBlank()) throw ArchiveError.DangerousFileBlocked("unsafe SAF output name")
        return cleaned.take(120)
    }
}
