/*
 * Presents a GZIP stream as one archive entry named after the archive, and decompresses it either
 * into an output the caller supplies (extract) or into nothing (test). Both loops read 8192-byte
 * chunks, check cancellation before every read and report a running byte count whose total is
 * unknown (-1). Both list and extract build the entry through entryFor, so paths shown by list
 * match paths given to extract.
 */
package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.SafeArchivePath

import java.io.IOException
import java.io.OutputStream

import kotlin.Unit
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream

/** Single-file GZIP -> one output file. */
internal class GzipArchiveHandler : ArchiveHandler {

    override val format: ArchiveFormat2 = ArchiveFormat2.GZIP
    val warnings: List<String> =
        listOf("Single-file decompression; output name derived from archive name")

    override fun list(source: ArchiveSource2, password: CharArray?): List<ArchiveEntry> =
        listOf(entryFor(source.displayName))

    private fun entryFor(archiveName: String): ArchiveEntry {
        // Removes ".gz" and then ".gzip", so "notes.txt.gz" gives "notes.txt". Only lowercase
        // suffixes match, so "A.GZ" stays unchanged.
        val base = archiveName.removeSuffix(".gz").removeSuffix(".gzip")
        val name = base.ifBlank { "extracted_file" }
        val v = SafeArchivePath.normalize(name)
        // Normalization can empty the path, so the fallback is applied a second time.
        val safe = v.normalizedPath.ifBlank { "extracted_file" }
        // When normalization does not report ok, that result and its reasons go into the entry
        // along with both the raw and normalized names.
        return ArchiveEntry(name, safe, -1L, -1L, 0L, null, false, false, !v.ok, v.reasons, 0)
    }

    @Throws(ArchiveError.Cancelled::class, IOException::class)
    override fun extract(
        source: ArchiveSource2,
        password: CharArray?,
        selectedPaths: Set<String>,
        openOutput: (ArchiveEntry) -> OutputStream,
        onEntry: (ArchiveEntry) -> Unit,
        onProgress: (ArchiveProgress) -> Unit,
        cancelled: () -> Boolean,
    ) {
        val entry = entryFor(source.displayName)
        // An empty selection means extract everything; otherwise the single entry must be selected
        // by its normalized path, or nothing is opened.
        if (selectedPaths.isNotEmpty() && entry.normalizedPath !in selectedPaths) return
        var total = 0L
        val buf = ByteArray(8192)
        openOutput(entry).use { out ->
            source.open().use { raw ->
                GzipCompressorInputStream(raw.buffered()).use { gz ->
                    while (true) {
                        if (cancelled()) throw ArchiveError.Cancelled()
                        val n = gz.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        total += n
                        onProgress(
                            ArchiveProgress("extract", total, -1L, entry.normalizedPath)
                        )
                    }
                }
            }
            out.flush()
            // Runs only after the whole stream is written and flushed, and it carries the final
            // decompressed byte count.
            onEntry(ArchiveEntry.copy(entry, null, total, false, null, null, 0xE02))
        }
    }

    @Throws(ArchiveError.Cancelled::class, IOException::class)
    override fun test(
        source: ArchiveSource2,
        password: CharArray?,
        onProgress: (ArchiveProgress) -> Unit,
        cancelled: () -> Boolean,
        selectedPaths: Set<String>,
    ) {
        // The stream is decoded fully and discarded, so bad data surfaces as an IOException from
        // the gzip reader; selectedPaths and password are not used.
        var total = 0L
        val buf = ByteArray(8192)
        source.open().use { raw ->
            GzipCompressorInputStream(raw.buffered()).use { gz ->
                while (true) {
                    if (cancelled()) throw ArchiveError.Cancelled()
                    val n = gz.read(buf)
                    if (n < 0) break
                    total += n
                    onProgress(
                        ArchiveProgress("test", total, -1L, source.displayName)
                    )
                }
            }
        }
    }
}
