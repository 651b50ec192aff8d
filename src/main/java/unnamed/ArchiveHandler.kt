package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import java.io.OutputStream
import kotlin.Unit

/**
 * One archive format the reader can list, test and extract. Entry paths in [test]/[extract]
 * selections are normalized paths; an empty selection means every entry.
 */
interface ArchiveHandler {
    val format: ArchiveFormat2

    @Throws(ArchiveError::class)
    fun list(source: ArchiveSource2, password: CharArray?): List<ArchiveEntry>

    /** Reads the selected entries through to the end without writing them anywhere. */
    @Throws(ArchiveError::class)
    fun test(
        source: ArchiveSource2,
        password: CharArray?,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
        selected: Set<String>,
    )

    /** Writes each selected file entry into [openOutput] and reports it to [onEntryDone]. */
    fun extract(
        source: ArchiveSource2,
        password: CharArray?,
        selected: Set<String>,
        openOutput: (ArchiveEntry) -> OutputStream,
        onEntryDone: (ArchiveEntry) -> Unit,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
    )
}

/** [archiveName] without [suffix], compared ignoring case; unchanged when it does not end with it. */
internal fun removeMatchingSuffix(archiveName: String, suffix: String): String =
    if (archiveName.endsWith(suffix, ignoreCase = true)) archiveName.dropLast(suffix.length) else archiveName
