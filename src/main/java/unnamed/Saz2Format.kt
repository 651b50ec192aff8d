/*
 * Implements the SAZ2 archive handler on top of SazFormat. test, list and extract each open a
 * fresh stream from the source, fetch the device secret from the provider on every call, and treat
 * a null password as WrongPassword. test and extract cap each entry at 2147483648 bytes (2 GiB)
 * and the total at 8589934592 bytes (8 GiB). extract lists the archive first, so the source is
 * read twice, and that listing supplies the entries passed to the caller's callbacks.
 */
package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.archive.SazFormat
import com.ellalix.securesaz.domain.security.SafeArchivePath
import java.io.IOException
import java.io.OutputStream
import java.security.NoSuchAlgorithmException
import kotlin.Unit

class Saz2Format(val deviceSecretProvider: ResultSupplier<*>) : ArchiveHandler {
    override val format: ArchiveFormat2 = ArchiveFormat2.SAZ2

    init {
        listOf("AES-256-GCM, PBKDF2, device-locked mode available")
    }

    /**
     * Decrypts the selected entries without keeping their data; progress is reported under the
     * label test, and cancellation is polled through isCancelled.
     */
    @Throws(
        ArchiveError.Cancelled::class,
        ArchiveError.CorruptedArchive::class,
        ArchiveError.SizeLimitExceeded::class,
        ArchiveError.TruncatedArchive::class,
        ArchiveError.WrongPassword::class,
        IOException::class,
        NoSuchAlgorithmException::class
    )
    override fun test(source: ArchiveSource2, password: CharArray?, onProgress: (ArchiveProgress) -> Unit, isCancelled: () -> Boolean, selected: Set<String>) {
        if (password == null) throw ArchiveError.WrongPassword()
        source.open().use { input -> SazFormat.extract(
            input,
            password,
            deviceSecretProvider.get() as ByteArray?,
            2147483648L,
            8589934592L,
            // Selected entries are decrypted into a null stream: checked, nothing kept. An empty
            // selection selects every entry; others are matched by normalized path.
            { entry ->
                if (selected.isEmpty() || SafeArchivePath.normalize(entry.name).normalizedPath in selected) NullOutputStream3.INSTANCE else null
            },
            { _, _ -> },
            { name, done, total -> onProgress(ArchiveProgress("test", done, total, name)) },
            { isCancelled() },
        ) }
    }

    @Throws(ArchiveError.WrongPassword::class)
    override fun list(source: ArchiveSource2, password: CharArray?): List<ArchiveEntry> {
        if (password == null) throw ArchiveError.WrongPassword()
        val info = source.open().use { input -> SazFormat.readInfo(input, password, deviceSecretProvider.get() as ByteArray?) }
        // Each name is normalized; an unsafe one is still listed, flagged through !safe.ok with
        // its reasons, rather than dropped.
        return info.entries.map { infoEntry ->
            val safe = SafeArchivePath.normalize(infoEntry.name)
            // Every SAZ2 entry is encrypted; the modification time is not stored.
            ArchiveEntry(infoEntry.name, safe.normalizedPath, infoEntry.size, -1L, 0L, infoEntry.sha256, true, false, !safe.ok, safe.reasons, 0x10)
        }
    }

    @Throws(
        ArchiveError.Cancelled::class,
        ArchiveError.CorruptedArchive::class,
        ArchiveError.SizeLimitExceeded::class,
        ArchiveError.TruncatedArchive::class,
        ArchiveError.WrongPassword::class,
        IOException::class,
        NoSuchAlgorithmException::class
    )
    override fun extract(source: ArchiveSource2, password: CharArray?, selected: Set<String>, openOutput: (ArchiveEntry) -> OutputStream, onEntryDone: (ArchiveEntry) -> Unit, onProgress: (ArchiveProgress) -> Unit, isCancelled: () -> Boolean) {
        if (password == null) throw ArchiveError.WrongPassword()
        // Keyed by the raw archive name, so the entry.name reported during extraction finds its
        // listed entry.
        val expected = list(source, password).associateBy { it.rawPath }
        // Returning null for an entry skips its output. Selection is checked against the
        // normalized path, while the lookup uses the raw name.
        source.open().use { input -> SazFormat.extract(
            input,
            password,
            deviceSecretProvider.get() as ByteArray?,
            2147483648L,
            8589934592L,
            { entry ->
                // Names missing from the list get an entry built from the SAZ name, size and hash.
                val archiveEntry = expected[entry.name]
                    ?: ArchiveEntry(entry.name, entry.name, entry.size, -1L, 0L, entry.sha256, true, false, false, emptyList<String>(), 0)
                // An empty selection selects every entry; otherwise unselected entries get no stream.
                if (selected.isNotEmpty() && archiveEntry.normalizedPath !in selected) null else openOutput(archiveEntry)
            },
            { entry, _ ->
                // Only listed, selected entries are reported.
                val archiveEntry = expected[entry.name]
                if (archiveEntry != null && (selected.isEmpty() || archiveEntry.normalizedPath in selected)) onEntryDone(archiveEntry)
            },
            { name, done, total -> onProgress(ArchiveProgress("extract", done, total, name)) },
            { isCancelled() },
        ) }
    }
}
