package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.SafeArchivePath

import java.io.IOException
import java.io.OutputStream

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream

/** Single-file GZIP -> one output file. */
internal class GzipArchiveHandler : ArchiveHandler {

    override val format: ArchiveFormat = ArchiveFormat.GZIP
    val warnings: List<String> =
        listOf("Single-file decompression; output name derived from archive name")

    override fun list(source: ArchiveSource, password: CharArray?): List<ArchiveEntry> =
        listOf(entryFor(source.displayName))

    private fun entryFor(archiveName: String): ArchiveEntry {
        // Suffixes are stripped case-sensitively, ".gz" first: "a.tar.gz" becomes "a.tar" and
        // "b.gzip" becomes "b", while "C.GZ" keeps its suffix.
        val base = archiveName.removeSuffix(".gz").removeSuffix(".gzip")
        // A name that is only the suffix, such as ".gz", falls back to "extracted_file".
        val name = base.ifBlank { "extracted_file" }
        val v = SafeArchivePath.normalize(name)
        // Normalization can also leave the path blank, so the fallback repeats. An unsafe name is
        // still listed but flagged blocked.
        val safe = v.normalizedPath.ifBlank { "extracted_file" }
        return ArchiveEntry(
            rawPath = name,
            normalizedPath = safe,
            sizeBytes = -1L,
            encrypted = false,
            blocked = !v.ok,
            blockReasons = v.reasons,
        )
    }

    @Throws(ArchiveError.Cancelled::class, IOException::class)
    override fun extract(
        source: ArchiveSource,
        password: CharArray?,
        selectedPaths: Set<String>,
        openOutput: (ArchiveEntry) -> OutputStream,
        onEntry: (ArchiveEntry) -> Unit,
        onProgress: ProgressCallback,
        cancelled: () -> Boolean,
    ) {
        val entry = entryFor(source.displayName)
        // An empty selection extracts the single entry; otherwise the entry must be selected by
        // its normalized path.
        if (selectedPaths.isNotEmpty() && entry.normalizedPath !in selectedPaths) return
        var total = 0L
        val buf = ByteArray(8192)
        openOutput(entry).use { out ->
            source.open().use { raw ->
                GzipCompressorInputStream(raw.buffered()).use { gz ->
                    while (true) {
                        // Cancellation is checked once per 8 KiB read, and bytes already written
                        // stay in the output.
                        if (cancelled()) throw ArchiveError.Cancelled()
                        val n = gz.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        total += n
                        // The uncompressed length is unknown until the end, so total is -1.
                        onProgress(
                            ArchiveProgress(
                                phase = "extract",
                                completed = total,
                                total = -1L,
                                currentPath = entry.normalizedPath,
                            )
                        )
                    }
                }
            }
            out.flush()
            // onEntry gets the real decompressed size and is reached only after the whole stream
            // has been decompressed.
            onEntry(entry.copy(sizeBytes = total))
        }
    }

    @Throws(ArchiveError.Cancelled::class, IOException::class)
    override fun test(
        source: ArchiveSource,
        password: CharArray?,
        onProgress: ProgressCallback,
        cancelled: () -> Boolean,
        selectedPaths: Set<String>,
    ) {
        // Decompresses and discards the data to check the stream; the password and selection are
        // not used.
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
                        ArchiveProgress(
                            phase = "test",
                            completed = total,
                            total = -1L,
                            currentPath = source.displayName,
                        )
                    )
                }
            }
        }
    }
}
