/*
 * Every public operation follows the same path: copy the source into a new temp file under the
 * raw-size cap, open that file with Zip4j, walk its file headers, then delete the temp file in a
 * finally block. Extraction and testing check cancellation before each entry and before each
 * buffer read, and report cumulative per-entry progress. Listing returns every header, including
 * directories and entries whose normalized path failed the safety check. Only ZipException is
 * translated; other errors pass through unchanged.
 */
package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.SafeArchivePath
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.Unit
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.FileHeader

/**
 * The cap is 8 × 1024 × 1024 × 1024 = 8,589,934,592 bytes. It applies to the compressed source
 * copied to disk, not to the uncompressed entry sizes.
 */
private const val MAX_RAW_ARCHIVE_BYTES = 8L * 1024 * 1024 * 1024

/**
 * ZIP implementation of [ArchiveHandler] backed by Zip4j.
 *
 * Zip4j needs a random-access file, so every operation first copies the raw
 * source into a temp file (deleted afterwards) and reads the entries from it.
 * Entries are streamed to the caller via [openOutput]. ZIP errors that mention
 * unsupported encryption become [ArchiveError.UnsupportedEncryption]; those that
 * mention a password or "wrong" become [ArchiveError.WrongPassword].
 */
internal class ZipArchiveHandler : ArchiveHandler {
    override val format = ArchiveFormat2.ZIP

    override fun extract(
        source: ArchiveSource2,
        password: CharArray?,
        includeEntries: Set<String>,
        openOutput: (ArchiveEntry) -> OutputStream,
        onEntryWritten: (ArchiveEntry) -> Unit,
        progress: (ArchiveProgress) -> Unit,
        shouldCancel: () -> Boolean,
    ) {
        // The temp file is created before the try block, so if creation fails there is nothing to
        // delete.
        val temp = File.createTempFile("secure_saz_zip_", ".zip")
        try {
            copyRawArchive(source, temp, shouldCancel)
            val zip = openZip(temp, password)
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            for (header in zip.fileHeaders) {
                if (shouldCancel()) throw ArchiveError.Cancelled()
                // Unsafe names are marked blocked and skipped below.
                val entry = entryFor(header)
                // Because && binds tighter than ||, the include filter applies only when the set
                // is non-empty. An empty set extracts every regular entry that is not blocked.
                if (entry.directory || entry.blocked || includeEntries.isNotEmpty() &&
                    entry.normalizedPath !in includeEntries
                ) continue
                var done = 0L
                // The caller's stream stays open while onEntryWritten runs. It is closed by use
                // only after the flush and the callback.
                openOutput(entry).use { out ->
                    zip.getInputStream(header).use { input ->
                        while (true) {
                            if (shouldCancel()) throw ArchiveError.Cancelled()
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done += n
                            // A header size of -1 is reported as a total of 0, so callers should
                            // not divide by it.
                            progress(
                                ArchiveProgress("extract", done, entry.size.coerceAtLeast(0L), entry.normalizedPath),
                            )
                        }
                    }
                    out.flush()
                    // An unknown header size is replaced by the number of bytes actually read.
                    onEntryWritten(ArchiveEntry.copy(entry, null, if (entry.size < 0L) done else entry.size, false, null, null, 0xE02))
                }
            }
        } catch (t: ZipException) {
            // translateZipError returns Nothing, so this branch always ends in a throw. The
            // finally block still removes the temp file.
            translateZipError(t)
        } finally {
            // A failed delete is swallowed so that it cannot mask the exception already in flight.
            runCatching { temp.delete() }
        }
    }

    override fun test(
        source: ArchiveSource2,
        password: CharArray?,
        progress: (ArchiveProgress) -> Unit,
        shouldCancel: () -> Boolean,
        includeEntries: Set<String>,
    ) {
        val temp = File.createTempFile("secure_saz_zip_", ".zip")
        try {
            copyRawArchive(source, temp, shouldCancel)
            val zip = openZip(temp, password)
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            for (header in zip.fileHeaders) {
                if (shouldCancel()) throw ArchiveError.Cancelled()
                // Unlike extract, test does not skip entries that were marked blocked. The
                // normalized path is used only for filtering, while progress reports the raw
                // header name.
                if (header.isDirectory) continue
                val name = SafeArchivePath.normalize(header.fileName).normalizedPath
                if (includeEntries.isNotEmpty() && name !in includeEntries) continue
                var done = 0L
                // Reading each entry to its end is the whole test. The bytes are discarded, and
                // any read failure surfaces as an exception.
                zip.getInputStream(header).use { input ->
                    while (true) {
                        if (shouldCancel()) throw ArchiveError.Cancelled()
                        val n = input.read(buffer)
                        if (n < 0) break
                        done += n
                        progress(
                            ArchiveProgress("test", done, header.uncompressedSize.coerceAtLeast(0L), header.fileName),
                        )
                    }
                }
            }
        } catch (t: ZipException) {
            translateZipError(t)
        } finally {
            runCatching { temp.delete() }
        }
    }

    override fun list(source: ArchiveSource2, password: CharArray?): List<ArchiveEntry> {
        val temp = File.createTempFile("secure_saz_zip_", ".zip")
        try {
            // Listing cannot be cancelled, so the whole source is always copied.
            copyRawArchive(source, temp) { false }
            val zip = openZip(temp, password)
            // The mapping runs fully before return, and only then does finally delete the temp
            // file.
            return zip.fileHeaders.map { header ->
                entryFor(header)
            }
        } catch (t: ZipException) {
            translateZipError(t)
        } finally {
            runCatching { temp.delete() }
        }
    }

    private fun entryFor(header: FileHeader): ArchiveEntry {
        val safe = SafeArchivePath.normalize(header.fileName)
        return ArchiveEntry(
            header.fileName,
            safe.normalizedPath,
            header.uncompressedSize,
            header.compressedSize,
            header.lastModifiedTimeEpoch,
            null,
            header.isEncrypted,
            header.isDirectory,
            !safe.ok,
            safe.reasons,
            0,
        )
    }

    private fun openZip(target: File, password: CharArray?): ZipFile {
        // A null password and an empty array are treated the same way: the archive is opened
        // without a password.
        val zip = if (password != null && password.isNotEmpty()) {
            ZipFile(target, password)
        } else {
            ZipFile(target)
        }
        if (!zip.isValidZipFile) throw ArchiveError.UnsupportedArchive("Invalid ZIP archive")
        return zip
    }

    /**
     * Copy the raw archive bytes to [target], failing once they exceed the
     * source size limit.
     */
    private inline fun copyRawArchive(
        source: ArchiveSource2,
        target: File,
        shouldCancel: () -> Boolean,
    ) {
        source.open().use { input ->
            BufferedOutputStream(FileOutputStream(target), DEFAULT_BUFFER_SIZE).use { out ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var total = 0L
                while (true) {
                    if (shouldCancel()) throw ArchiveError.Cancelled()
                    val n = input.read(buffer)
                    if (n < 0) break
                    total += n
                    // The limit is checked before the chunk is written. For example, a chunk that
                    // takes the total from 8,589,934,000 to 8,589,934,600 throws without being
                    // written. The partial temp file is left for the caller's finally block to
                    // delete.
                    if (total > MAX_RAW_ARCHIVE_BYTES) {
                        throw ArchiveError.SizeLimitExceeded(
                            "raw archive exceeds the $MAX_RAW_ARCHIVE_BYTES-byte source limit",
                        )
                    }
                    out.write(buffer, 0, n)
                }
            }
        }
    }

    private fun translateZipError(throwable: ZipException): Nothing {
        // Matching is case-insensitive. The encryption branch is tested first, so a message
        // containing both "unsupported" with "encrypt" and "password" becomes
        // UnsupportedEncryption, and WrongPassword drops the original cause.
        val message = throwable.message.orEmpty().lowercase()
        when {
            "unsupported" in message && "encrypt" in message ->
                throw ArchiveError.UnsupportedEncryption("Unsupported ZIP encryption method", throwable)
            "password" in message || "wrong" in message ->
                throw ArchiveError.WrongPassword()
        }
        // Messages that match neither rule rethrow the original ZipException.
        throw throwable
    }
}
