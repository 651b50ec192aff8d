/*
 * Reads 7z archives by copying the source stream into a temporary file and opening that file with
 * SevenZFile to list, verify or extract entries. Each of list, test and extract repeats the same
 * size-bounded copy, then opens the copy through openArchive and deletes it in a finally block.
 * Each body runs inside archiveErrors, so anything thrown is reclassified by toArchiveError before
 * it reaches the caller. Entries are projected through toEntryInfo, whose normalized path and
 * blocked flag decide what extract skips. Cancellation is polled before every chunk copied or
 * decoded and before every entry, except while list copies the source.
 */
package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.SafeArchivePath
import java.io.File
import java.io.OutputStream
import kotlin.Unit
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.compress.archivers.sevenz.SevenZMethod

/**
 * 7z handler built on Apache Commons Compress's pure-Java [SevenZFile].
 *
 * [SevenZFile] needs a seekable source, so this handler first copies the raw
 * archive source to a temporary file, enforcing a hard size bound while
 * streaming instead of trusting a reported length. The temporary file is
 * deleted afterwards. Failures are classified by [toArchiveError] into
 * [ArchiveError.WrongPassword] / [ArchiveError.UnsupportedEncryption] where
 * their messages point to that.
 */
class SevenZipArchiveHandler : ArchiveHandler {
    override val format: ArchiveFormat2 = ArchiveFormat2.SEVEN_ZIP

    @Suppress("unused")
    private val stabilityAnchor: List<String> =
        listOf(
            "Pure-Java via Apache Commons Compress SevenZFile; no native code",
        )

    companion object {
        // 8_589_934_592 is 8 × 1024³ bytes. The check is a strict greater-than, so a source of
        // exactly this size is still accepted.
        private const val MAX_SOURCE_BYTES = 8_589_934_592L
        // Each copy loop allocates one buffer of this size and reuses it for every chunk.
        private const val COPY_BUFFER_BYTES = 8192

        /**
         * Collapses any 7z-specific failure into a stable [ArchiveError], walking the
         * complete cause chain, since password errors can be wrapped under other
         * exceptions.
         */
        fun Throwable.toArchiveError(password: CharArray?): Throwable {
            // Errors that are already classified, such as Cancelled or SizeLimitExceeded from the
            // copy loops, pass through unchanged, so they are never relabelled as password
            // failures.
            if (this is ArchiveError) return this
            // Walks from this throwable outward through each cause. Null messages become empty
            // strings, and all messages are lowercased, so the substring tests below ignore case.
            val messages =
                generateSequence(this as Throwable?) { it.cause }
                    .map { (it.message.orEmpty()).lowercase() }
                    .toList()
            // This runs before the password test because a message containing both "unsupported"
            // and "encrypted" would also match "encrypted" below. The order makes
            // UnsupportedEncryption win.
            if (messages.any { "unsupported" in it && "encrypt" in it }) {
                return ArchiveError.UnsupportedEncryption("Unsupported 7z encryption method", this)
            }
            // A match in any single message anywhere in the chain is enough. For example, a cause
            // whose message is "Wrong password?" under a generic IOException yields WrongPassword.
            val passwordRelated =
                messages.any {
                    "password" in it || "wrong" in it || "encrypted" in it
                }
            // A checksum failure counts as a wrong password only when a
            // password was actually supplied.
            val checksumAssumedPasswordFailure =
                password != null && password.isNotEmpty() &&
                    messages.any { ("checksum verification failed" in it) }
            // When nothing matches, the original throwable is returned as is, and archiveErrors
            // rethrows it unchanged.
            return if (passwordRelated || checksumAssumedPasswordFailure) {
                ArchiveError.WrongPassword(this)
            } else {
                this
            }
        }

        /** Runs [block] and classifies any failure via [toArchiveError]. */
        private inline fun <T> archiveErrors(
            password: CharArray?,
            block: () -> T,
        ): T =
            try {
                block()
            } catch (t: Throwable) {
                // Catches every Throwable, including ArchiveError raised inside the block.
                // toArchiveError returns those errors unchanged.
                throw t.toArchiveError(password)
            }

        /**
         * Opens a [SevenZFile] over the temporary copy of the raw source. Failures
         * whose message mentions a password surface as [ArchiveError.WrongPassword].
         */
        fun openArchive(
            sevenZTempFile: File,
            password: CharArray?,
        ): SevenZFile =
            try {
                // The cast restores the SevenZFile.Builder type so that setPassword and get can be
                // called on the result of setFile.
                val builder =
                    SevenZFile
                        .builder()
                        .setFile(sevenZTempFile) as SevenZFile.Builder
                // A null password and an empty array are treated the same way: no password is set
                // on the builder.
                if (password != null && password.isNotEmpty()) {
                    builder.setPassword(password)
                }
                builder.get()
            } catch (t: Exception) {
                // Only the top-level message is inspected here. Exceptions that do not match are
                // rethrown as they are, and archiveErrors later walks their full cause chain.
                val message = (t.message.orEmpty()).lowercase()
                val passwordRelated =
                    "password" in message ||
                        "wrong" in message ||
                        "encrypted" in message
                throw if (passwordRelated) {
                    ArchiveError.WrongPassword(t)
                } else {
                    t
                }
            }

        /**
         * Projects a 7z entry into the app-wide entry model. `encrypted` reflects
         * the entry's content methods; the compressed size is not available (-1).
         */
        fun SevenZArchiveEntry.toEntryInfo(): ArchiveEntry {
            // A null entry name is normalized as an empty string. If normalization fails, norm.ok
            // is false, and the entry is passed on as blocked together with norm.reasons.
            val norm = SafeArchivePath.normalize(name ?: "")
            // The entry counts as encrypted if any content method is AES256SHA256. A null method
            // list gives false.
            val encrypted = contentMethods?.any { it.method == SevenZMethod.AES256SHA256 } ?: false
            val raw = name ?: ""
            // The arguments are positional. The compressed size is always -1, and the timestamp
            // falls back to 0 when the entry has no date or reading the date throws.
            return ArchiveEntry(
                raw,
                norm.normalizedPath,
                size,
                -1L,
                if (hasLastModifiedDate) runCatching { lastModifiedDate?.time }.getOrNull() ?: 0L else 0L,
                null,
                encrypted,
                isDirectory,
                !norm.ok,
                norm.reasons,
                0,
            )
        }
    }

    /**
     * Spools the source to disk, then streams each eligible entry into the stream supplied by
     * openOutput. The caller is told about each finished entry through onEntryExtracted.
     */
    override fun extract(
        source: ArchiveSource2,
        password: CharArray?,
        selectedPaths: Set<String>,
        openOutput: (ArchiveEntry) -> OutputStream,
        onEntryExtracted: (ArchiveEntry) -> Unit,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
    ) {
        archiveErrors(password) {
            val saz7zTempFile =
                File.createTempFile("secure_saz_7z_", ".7z")
            try {
                source.open().use { input ->
                    saz7zTempFile.outputStream().buffered().use { output ->
                        val buffer = ByteArray(COPY_BUFFER_BYTES)
                        // The size check runs before the write, so the chunk that crosses the
                        // bound is never written to the temporary file.
                        var totalCopied = 0L
                        while (true) {
                            if (isCancelled()) {
                                throw ArchiveError.Cancelled()
                            }
                            val read = input.read(buffer)
                            if (read < 0) {
                                break
                            }
                            totalCopied += read
                            if (totalCopied > MAX_SOURCE_BYTES) {
                                throw ArchiveError.SizeLimitExceeded(
                                    "raw archive exceeds the $MAX_SOURCE_BYTES-byte source limit",
                                )
                            }
                            output.write(buffer, 0, read)
                        }
                    }
                }
                // The archive is opened only after the copy's use blocks have closed and flushed
                // the temporary file.
                openArchive(saz7zTempFile, password).use { sevenZ ->
                    val buffer = ByteArray(COPY_BUFFER_BYTES)
                    for (entry in sevenZ.entries) {
                        if (isCancelled()) {
                            throw ArchiveError.Cancelled()
                        }
                        val entryInfo = entry.toEntryInfo()
                        val declaredSize = entryInfo.size
                        // Directories, blocked paths and, when a selection is given, paths not in
                        // it are skipped. An empty selectedPaths means every entry is extracted; a
                        // selection of {"a/b.txt"} extracts only that normalized path.
                        if (entryInfo.directory ||
                            entryInfo.blocked ||
                            (selectedPaths.isNotEmpty() && entryInfo.normalizedPath !in selectedPaths)
                        ) {
                            continue
                        }
                        // use closes the caller's stream after each entry, even when decoding or
                        // cancellation throws.
                        openOutput(entryInfo).use { outputStream ->
                            var entryBytesWritten = 0L
                            sevenZ.getInputStream(entry).use { content ->
                                while (true) {
                                    if (isCancelled()) {
                                        throw ArchiveError.Cancelled()
                                    }
                                    val read = content.read(buffer)
                                    if (read < 0) {
                                        break
                                    }
                                    outputStream.write(buffer, 0, read)
                                    entryBytesWritten += read
                                    // Progress is reported per chunk, with a running total for the
                                    // current entry only. For example, a 20,000-byte entry read in
                                    // full 8192-byte chunks reports 8192, 16384 and 20000, each
                                    // against a total of 20000; a negative declared size is
                                    // reported as a total of 0.
                                    onProgress(
                                        ArchiveProgress("extract", entryBytesWritten, declaredSize.coerceAtLeast(0L), entryInfo.normalizedPath),
                                    )
                                }
                            }
                            // Buffered data is flushed before onEntryExtracted runs, while the
                            // stream is still open.
                            outputStream.flush()
                            // The declared size wins when the header reports one.
                            onEntryExtracted(
                                ArchiveEntry.copy(entryInfo, null, if (declaredSize >= 0L) declaredSize else entryBytesWritten, false, null, null, 0xE02),
                            )
                        }
                    }
                }
            } finally {
                try {
                    // A failed delete is swallowed so that it cannot replace the original
                    // exception or result.
                    saz7zTempFile.delete()
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    /**
     * Decodes every selected file entry in full and discards the bytes. Decoding errors, such as
     * checksum failures, surface through toArchiveError; with a password supplied, a checksum
     * failure becomes WrongPassword.
     */
    override fun test(
        source: ArchiveSource2,
        password: CharArray?,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
        selectedPaths: Set<String>,
    ) {
        archiveErrors(password) {
            val saz7zTempFile =
                File.createTempFile("secure_saz_7z_", ".7z")
            try {
                source.open().use { input ->
                    saz7zTempFile.outputStream().buffered().use { output ->
                        val buffer = ByteArray(COPY_BUFFER_BYTES)
                        var totalCopied = 0L
                        while (true) {
                            if (isCancelled()) {
                                throw ArchiveError.Cancelled()
                            }
                            val read = input.read(buffer)
                            if (read < 0) {
                                break
                            }
                            totalCopied += read
                            if (totalCopied > MAX_SOURCE_BYTES) {
                                throw ArchiveError.SizeLimitExceeded(
                                    "raw archive exceeds the $MAX_SOURCE_BYTES-byte source limit",
                                )
                            }
                            output.write(buffer, 0, read)
                        }
                    }
                }
                openArchive(saz7zTempFile, password).use { sevenZ ->
                    val buffer = ByteArray(COPY_BUFFER_BYTES)
                    for (entry in sevenZ.entries) {
                        if (isCancelled()) {
                            throw ArchiveError.Cancelled()
                        }
                        // Unlike extract, this method skips only directories. Blocked paths are
                        // still decoded.
                        if (entry.isDirectory) {
                            continue
                        }
                        // The selection is matched against the normalized path, but progress
                        // reports the raw entry name.
                        val normalizedPath = SafeArchivePath.normalize(entry.name).normalizedPath
                        if (selectedPaths.isNotEmpty() && normalizedPath !in selectedPaths) {
                            continue
                        }
                        // The output buffer is shared across entries. The byte counter restarts at
                        // zero for each entry.
                        sevenZ.getInputStream(entry).use { content ->
                            var entryBytesVerified = 0L
                            while (true) {
                                if (isCancelled()) {
                                    throw ArchiveError.Cancelled()
                                }
                                val read = content.read(buffer)
                                if (read < 0) {
                                    break
                                }
                                entryBytesVerified += read
                                onProgress(
                                    ArchiveProgress("test", entryBytesVerified, entry.size.coerceAtLeast(0L), entry.name),
                                )
                            }
                        }
                    }
                }
            } finally {
                try {
                    // The temporary copy is removed whether verification finished, failed or was
                    // cancelled.
                    saz7zTempFile.delete()
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    /**
     * Returns every entry as projected by toEntryInfo, including directories and blocked entries,
     * for the caller to filter.
     */
    override fun list(
        source: ArchiveSource2,
        password: CharArray?,
    ): List<ArchiveEntry> =
        archiveErrors(password) {
            val securedArchiveFile =
                File.createTempFile("secure_saz_7z_", ".7z")
            try {
                source.open().use { input ->
                    securedArchiveFile.outputStream().buffered().use { output ->
                        val buffer = ByteArray(COPY_BUFFER_BYTES)
                        var totalBytesCopied = 0L
                        // Unlike extract and test, this copy has no cancellation check. The
                        // same size bound still applies.
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) {
                                break
                            }
                            totalBytesCopied += read
                            if (totalBytesCopied > MAX_SOURCE_BYTES) {
                                throw ArchiveError.SizeLimitExceeded(
                                    "raw archive exceeds the $MAX_SOURCE_BYTES-byte source limit",
                                )
                            }
                            output.write(buffer, 0, read)
                        }
                    }
                }
                // The list is fully built inside use, before the archive is closed and the
                // temporary file is deleted.
                openArchive(securedArchiveFile, password).use { archive ->
                    archive.entries.map { it.toEntryInfo() }
                }
            } finally {
                try {
                    // As in extract and test, a failed delete is ignored.
                    securedArchiveFile.delete()
                } catch (ignored: Throwable) {
                }
            }
        }
}
