/*
 * Reads RAR archives through junrar. Each operation first copies the source stream into a temp
 * file, opens it with the optional password and walks the file headers. list maps every header to
 * an ArchiveEntry with a normalized, safety-checked path. test decompresses entries into a
 * counting sink, and extract writes each permitted entry to a stream the caller supplies.
 * Cancellation is checked while spooling and before each header, and junrar failures pass through
 * mapError so callers see typed wrong-password and encryption errors; the temp file is deleted
 * whether the block returns or throws.
 */
package unnamed

import com.github.junrar.Archive
import com.github.junrar.exception.CrcErrorException
import com.github.junrar.rarfile.FileHeader
import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.SafeArchivePath
import java.io.File
import java.io.OutputStream
import kotlin.Unit

/** junrar-backed [ArchiveHandler]. Source bytes are spooled to a temp file. */
class RarArchiveReader : ArchiveHandler {

    override val format = ArchiveFormat2.RAR
    val limitations = listOf(
        "Pure-Java via junrar (RAR4/RAR3 only); RAR5 is detected-only",
    )

    /**
     * The archive is opened and closed inside the spooling block, so the temp file outlives it.
     * Directories and blocked entries are still included in the listing.
     */
    override fun list(source: ArchiveSource2, password: CharArray?): List<ArchiveEntry> =
        withLocalFile(source) { file ->
            openArchive(file, password).use { archive ->
                archive.fileHeaders.map { header -> header.toEntry() }
            }
        }

    override fun test(
        source: ArchiveSource2,
        password: CharArray?,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
        normalizedAllow: Set<String>,
    ): Unit = withLocalFile(source, isCancelled) { file ->
        openArchive(file, password).use { archive ->
            for (header in archive.fileHeaders) {
                if (isCancelled()) throw ArchiveError.Cancelled()
                // Unlike extract, test skips only directories, not blocked entries. The allow-list
                // is matched against the normalized header name.
                if (header.isDirectory) continue

                val normalizedName = SafeArchivePath.normalize(header.fileName).normalizedPath
                if (normalizedAllow.isNotEmpty() && normalizedName !in normalizedAllow) continue

                val counter = CountingOutputStream()
                try {
                    // Decompress to a counting sink to verify integrity.
                    archive.extractFile(header, counter)
                    // Reports the bytes actually decompressed against the header's unpack size,
                    // clamped at zero.
                    onProgress(
                        ArchiveProgress(
                            "test", counter.byteCount,
                            header.fullUnpackSize.coerceAtLeast(0), header.fileName,
                        ),
                    )
                } catch (e: Exception) {
                    // mapError treats a CRC error as a wrong password only when this header is
                    // encrypted.
                    throw mapError(e, check = header.isEncrypted)
                }
            }
        }
    }

    override fun extract(
        source: ArchiveSource2,
        password: CharArray?,
        normalizedAllow: Set<String>,
        streamProvider: (ArchiveEntry) -> OutputStream,
        onEntry: (ArchiveEntry) -> Unit,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
    ): Unit = withLocalFile(source, isCancelled) { file ->
        openArchive(file, password).use { archive ->
            for (header in archive.fileHeaders) {
                if (isCancelled()) throw ArchiveError.Cancelled()

                val entry = header.toEntry()
                // Directories are never written as files; blocked entries never
                // reach the filesystem; allow-list filters (when non-empty).
                if (entry.directory || entry.blocked) continue
                if (normalizedAllow.isNotEmpty() && entry.normalizedPath !in normalizedAllow) continue

                // The caller creates the stream, but it is always closed in finally, even when
                // extraction fails. onEntry runs only after a successful extract and flush.
                val out: OutputStream = streamProvider(entry)
                try {
                    archive.extractFile(header, out)
                    out.flush()
                    // Report the header's uncompressed size as the total bytes of this entry.
                    val done = entry.size.coerceAtLeast(0)
                    onProgress(
                        ArchiveProgress("extract", done, done, entry.normalizedPath),
                    )
                    onEntry(entry)
                } catch (e: Exception) {
                    throw mapError(e, check = header.isEncrypted)
                } finally {
                    out.close()
                }
            }
        }
    }

    private fun <T> withLocalFile(
        source: ArchiveSource2,
        isCancelled: () -> Boolean = { false },
        block: (File) -> T,
    ): T {
        // Archive is built from a File here, so the source stream is copied to disk first.
        val temp = File.createTempFile("secure_saz_rar_", ".rar")
        try {
            source.open().use { input ->
                temp.outputStream().buffered().use { out ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var written = 0L
                    while (true) {
                        if (isCancelled()) throw ArchiveError.Cancelled()
                        val read = input.read(buffer)
                        if (read < 0) break
                        written += read
                        // The limit is checked before the write, so the temp file never grows past
                        // MAX_RAR_FILE_BYTES. A read that brings the total even one byte over
                        // throws without writing those bytes.
                        if (written > MAX_RAR_FILE_BYTES) {
                            throw ArchiveError.SizeLimitExceeded(
                                "raw archive exceeds the $MAX_RAR_FILE_BYTES-byte source limit",
                            )
                        }
                        out.write(buffer, 0, read)
                    }
                }
            }
            return block(temp)
        } finally {
            // A failed delete is ignored, so it cannot hide the block's result or exception.
            runCatching { temp.delete() }
        }
    }

    private fun openArchive(file: File, password: CharArray?): Archive =
        try {
            // An empty password array is treated like no password, and the archive opens without
            // one.
            if (password != null && password.isNotEmpty()) {
                Archive(file, String(password))
            } else {
                Archive(file)
            }
        } catch (e: Exception) {
            throw mapError(e, check = false)
        }

    private fun FileHeader.toEntry(): ArchiveEntry {
        // A null header name becomes empty and still goes through normalize. A failed check marks
        // the entry blocked and carries the reasons.
        val rawName = fileName ?: ""
        val check = SafeArchivePath.normalize(rawName)
        return ArchiveEntry(
            rawName,
            check.normalizedPath,
            fullUnpackSize,
            fullPackSize,
            mTime?.time ?: 0L,
            null,
            isEncrypted,
            isDirectory,
            !check.ok,
            check.reasons,
            0,
        )
    }

    private companion object {
        // 8 GiB defensive cap on the spooled raw .rar payload.
        const val MAX_RAR_FILE_BYTES = 8L * 1024 * 1024 * 1024

        // Translates a junrar/extraction failure to a typed error, checked by
        // exception type and message, in priority order.
        fun mapError(e: Exception, check: Boolean): Exception = when {
            // Order matters: an unsupported-encryption message wins over the CRC and keyword
            // checks. For example, a message containing both "unsupported" and "encrypted" maps to
            // UnsupportedEncryption, not WrongPassword. Anything unrecognized is returned
            // unchanged for the caller to throw.
            e.message.orEmpty().lowercase().let {
                it.contains("unsupported") && it.contains("encrypt")
            } -> ArchiveError.UnsupportedEncryption("Unsupported RAR encryption method", e)

            // A CRC mismatch on an encrypted entry is a wrong password.
            check && e is CrcErrorException -> ArchiveError.WrongPassword(e)

            // Defensive: a password-class failure message → wrong password.
            "password" in e.message.orEmpty().lowercase() ||
                "wrong" in e.message.orEmpty().lowercase() ||
                "encrypted" in e.message.orEmpty().lowercase() ->
                ArchiveError.WrongPassword(e)

            else -> e
        }
    }
}
