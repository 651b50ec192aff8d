/*
 * Decompresses an xz stream that holds one file and exposes it as a single archive entry whose
 * name comes from the archive's display name. list, test and extract share buildEntry, so the path
 * a caller selects from list is the same one extract reports. test reads the stream to the end
 * without keeping it. extract copies the stream into the output that openOutput returns. Both call
 * isCancelled before each read and throw Cancelled when it returns true.
 */
package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.SafeArchivePath
import kotlin.Unit
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream
import java.io.OutputStream

class XzFormat : ArchiveHandler {

    override val format = ArchiveFormat2.XZ

    init {
        listOf("Single-file decompression; output name derived from archive name")
    }

    companion object {
        fun buildEntry(archiveName: String): ArchiveEntry {
            // The display name and ".xz" go to removeMatchingSuffix, and a null or blank result
            // becomes "extracted_file".
            var rawName = removeMatchingSuffix(
                archiveName = archiveName,
                suffix = ".xz",
            )
            if (rawName.isNullOrBlank()) {
                rawName = "extracted_file"
            }

            // The entry stores the reasons returned by SafeArchivePath and the negation of its ok
            // flag.
            val safe = SafeArchivePath.normalize(rawName)
            val normalized = safe.normalizedPath
            // size -1 marks the size as unknown, so the extractor checks only the policy
            // limits against it.
            return ArchiveEntry(
                rawName,
                if (normalized.isNullOrBlank()) {
                    "extracted_file"
                } else {
                    normalized
                },
                -1L,
                -1L,
                0L,
                null,
                false,
                false,
                !safe.ok,
                safe.reasons,
                0,
            )
        }
    }

    override fun list(source: ArchiveSource2, password: CharArray?): List<ArchiveEntry> =
        listOf(buildEntry(source.displayName))

    override fun test(
        source: ArchiveSource2,
        password: CharArray?,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
        selected: Set<String>,
    ) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        source.open().use { raw ->
            XZCompressorInputStream(raw.buffered()).use { input ->
                var done = 0L
                while (true) {
                    if (isCancelled()) {
                        throw ArchiveError.Cancelled()
                    }
                    val read = input.read(buffer)
                    if (read < 0) {
                        break
                    }
                    // Progress counts decompressed bytes with -1 as the total, since the
                    // decompressed size is not known until the end.
                    done += read.toLong()
                    onProgress(
                        ArchiveProgress("test", done, -1L, source.displayName)
                    )
                }
            }
        }
    }

    override fun extract(
        source: ArchiveSource2,
        password: CharArray?,
        selected: Set<String>,
        openOutput: (ArchiveEntry) -> OutputStream,
        onEntryDone: (ArchiveEntry) -> Unit,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
    ) {
        val entry = buildEntry(source.displayName)
        // The entry is skipped only when a selection is given and does not contain this path; an
        // empty set extracts it.
        if (selected.isNotEmpty() && entry.normalizedPath !in selected) {
            return
        }

        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        // Opening the output first lets the caller reject the entry before the source is read. use
        // closes the output even when decompression, a write or a cancellation throws.
        openOutput(entry).use { out ->
            var written = 0L
            source.open().use { raw ->
                XZCompressorInputStream(raw.buffered()).use { input ->
                    while (true) {
                        if (isCancelled()) {
                            throw ArchiveError.Cancelled()
                        }
                        val read = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        out.write(buffer, 0, read)
                        written += read.toLong()
                        onProgress(
                            ArchiveProgress("extract", written, -1L, entry.normalizedPath)
                        )
                    }
                }
            }
            out.flush()
            // This runs inside use, so onEntryDone receives the written byte count before the
            // output is closed.
            onEntryDone(ArchiveEntry.copy(entry, null, written, false, null, null, 0xE02))
        }
    }
}
