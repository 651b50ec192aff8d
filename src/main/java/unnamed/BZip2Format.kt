/*
 * Decompresses a bzip2 stream that holds one file and presents it as a single archive entry named
 * after the archive's display name. list, test and extract all build that entry through
 * buildEntry, so the path a caller selects from list is the one extract checks and reports. test
 * reads the whole stream only to confirm that it decompresses. extract copies the stream into the
 * output that openOutput returns. Both check for cancellation before each read.
 */
package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.SafeArchivePath
import kotlin.Unit
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream
import java.io.OutputStream

class BZip2Format : ArchiveHandler {

    override val format = ArchiveFormat2.BZIP2

    init {
        listOf("Single-file decompression; output name derived from archive name")
    }

    companion object {
        fun buildEntry(archiveName: String): ArchiveEntry {
            // The display name goes to removeMatchingSuffix together with ".bz2", and a null or
            // blank result is replaced by a fixed fallback name.
            var rawName = removeMatchingSuffix(
                archiveName = archiveName,
                suffix = ".bz2",
            )
            if (rawName.isNullOrBlank()) {
                rawName = "extracted_file"
            }

            // The entry keeps the reasons from SafeArchivePath along with the negation of its ok
            // flag.
            val safe = SafeArchivePath.normalize(rawName)
            val normalized = safe.normalizedPath
            // Normalization can still come back blank, so the same fallback name is applied a
            // second time. Size -1 means the size is unknown until the stream is
            // decompressed, which turns off declared-size checks.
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
            BZip2CompressorInputStream(raw.buffered()).use { input ->
                var done = 0L
                while (true) {
                    if (isCancelled()) {
                        throw ArchiveError.Cancelled()
                    }
                    // The decompressed bytes are discarded, and only their running count is
                    // reported, with -1 as the total because the full size is not known in
                    // advance.
                    val read = input.read(buffer)
                    if (read < 0) {
                        break
                    }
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
        // An empty selection extracts this entry; otherwise the entry is skipped unless its
        // normalized path was selected.
        if (selected.isNotEmpty() && entry.normalizedPath !in selected) {
            return
        }

        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        // The output is opened before the source, so a caller such as ArchiveExtractor can refuse
        // the entry before any decompression starts. use closes the output even when a read, a
        // write or a cancellation throws.
        openOutput(entry).use { out ->
            var written = 0L
            source.open().use { raw ->
                BZip2CompressorInputStream(raw.buffered()).use { input ->
                    while (true) {
                        if (isCancelled()) {
                            throw ArchiveError.Cancelled()
                        }
                        val read = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        // Writes pass through the caller's stream, so a size-limit exception from
                        // it stops decompression at that point.
                        out.write(buffer, 0, read)
                        written += read.toLong()
                        onProgress(
                            ArchiveProgress("extract", written, -1L, entry.normalizedPath)
                        )
                    }
                }
            }
            out.flush()
            // flush and onEntryDone run inside use, before the output is closed, and onEntryDone
            // receives a copy of the entry that carries the number of bytes written.
            onEntryDone(ArchiveEntry.copy(entry, null, written, false, null, null, 0xE02))
        }
    }
}
