/*
 * Reads tar archives as a single forward stream for listing, testing and extracting. Each of the
 * three operations goes through forEachEntry, which reopens the source and layers buffering, the
 * wrapInput decoding and a TarArchiveInputStream. It converts every header with toEntry and hands
 * it to an action, together with the tar stream positioned at that entry's data. copy is the one
 * reader of entry data and checks progress and cancellation per buffer.
 */
package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.SafeArchivePath
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.Unit
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream

/**
 * Tar handler over commons-compress, read as one stream. TarDecompressor overrides [wrapInput]
 * and the format for .tar.gz, .tar.bz2 and .tar.xz. Only regular files and directories are
 * handled: symlinks, hardlinks and device entries are listed as blocked and never extracted.
 */
open class TarArchiveHandler : ArchiveHandler {

    override val format: ArchiveFormat2
        get() = ArchiveFormat2.TAR

    /** Plain tar reads the buffered source as it is. */
    @Throws(IOException::class)
    open fun wrapInput(bufferedInputStream: BufferedInputStream): InputStream = bufferedInputStream

    override fun list(source: ArchiveSource2, password: CharArray?): List<ArchiveEntry> {
        val entries = ArrayList<ArchiveEntry>()
        // The action reads no data and the walk cannot be cancelled; advancing to the next header
        // skips the unread bytes.
        forEachEntry(source, { false }) { entry, _ -> entries.add(entry) }
        return entries
    }

    override fun test(
        source: ArchiveSource2,
        password: CharArray?,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
        selected: Set<String>,
    ) {
        // Entries are read fully with no output so damaged data surfaces as an exception; blocked
        // entries are read here too, and an empty selection means every entry.
        forEachEntry(source, isCancelled) { entry, input ->
            if (!entry.directory && (selected.isEmpty() || entry.normalizedPath in selected)) {
                copy(input, null, entry, "test", onProgress, isCancelled)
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
        forEachEntry(source, isCancelled) { entry, input ->
            // Directories and blocked entries are never written.
            if (entry.directory || entry.blocked) return@forEachEntry
            if (selected.isNotEmpty() && entry.normalizedPath !in selected) return@forEachEntry
            // use closes the output even when copy throws, after which the walk ends with that
            // exception.
            openOutput(entry).use { out ->
                val written = copy(input, out, entry, "extract", onProgress, isCancelled)
                out.flush()
                // onEntryDone receives a copy of the entry built from written, the count copy
                // returned.
                onEntryDone(ArchiveEntry.copy(entry, null, written, false, null, null, 0xE02))
            }
        }
    }

    private fun forEachEntry(
        source: ArchiveSource2,
        isCancelled: () -> Boolean,
        action: (ArchiveEntry, InputStream) -> Unit,
    ) {
        source.open().use { raw ->
            TarArchiveInputStream(wrapInput(BufferedInputStream(raw))).use { tar ->
                while (true) {
                    if (isCancelled()) throw ArchiveError.Cancelled()
                    val header = tar.nextEntry ?: break
                    // The action reads from tar itself, whose reads end at the current entry's
                    // data.
                    action(toEntry(header), tar)
                }
            }
        }
    }

    private fun toEntry(header: TarArchiveEntry): ArchiveEntry {
        val safe = SafeArchivePath.normalize(header.name)
        val special = !header.isFile && !header.isDirectory
        // Example: a symlink header is neither file nor directory, so it keeps the path reasons
        // from normalize and gains this one, and is blocked below even with an acceptable path.
        val reasons = if (special) safe.reasons + "Symlinks, hardlinks, and device entries are not extracted" else safe.reasons
        return ArchiveEntry(
            header.name,
            safe.normalizedPath,
            header.size,
            -1L,
            header.modTime.time,
            null,
            false,
            header.isDirectory,
            !safe.ok || special,
            reasons,
            0x28,
        )
    }

    private fun copy(
        input: InputStream,
        out: OutputStream?,
        entry: ArchiveEntry,
        stage: String,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
    ): Long {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var done = 0L
        while (true) {
            if (isCancelled()) throw ArchiveError.Cancelled()
            val read = input.read(buffer)
            if (read < 0) break
            out?.write(buffer, 0, read)
            done += read
            // A negative header size is reported as total 0; done restarts at 0 for each entry, so
            // progress is per entry.
            onProgress(ArchiveProgress(stage, done, entry.size.coerceAtLeast(0L), entry.normalizedPath))
        }
        return done
    }
}
