package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.archive.SazFormat
import com.ellalix.securesaz.domain.security.SafeArchivePath
import java.io.IOException
import java.io.InputStream
import java.security.NoSuchAlgorithmException

class Saz2Format(val deviceSecretProvider: Action) : ArchiveHandler {
    override val format: ArchiveFormat2 = ArchiveFormat2.SAZ2

    init {
        // Recorded once for each handler instance.
        RuntimeChecks.note("AES-256-GCM, PBKDF2, device-locked mode available")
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
    override fun extractSelected(f: ArchiveSource2, password: CharArray?, folderUri: Callback, currentChart: Action, selectedEntries: Set<String>) {
        // A missing password is reported as a wrong one.
        if (password == null) throw ArchiveError.WrongPassword()
        SazFormat.extract(
            f.opener.get() as InputStream,
            password,
            deviceSecretProvider.get() as ByteArray?,
            2147483648L,
            8589934592L,
            ArchiveOperationCallback(8, selectedEntries),
            ArchiveErrors(18),
            CallbackAdapter(folderUri, 2),
            currentChart
        )
    }

    @Throws(ArchiveError.WrongPassword::class)
    override fun listEntries(f: ArchiveSource2, password: CharArray?): List<ArchiveEntry> {
        if (password == null) throw ArchiveError.WrongPassword()
        val info = SazFormat.readInfo(f.opener.get() as InputStream, password, deviceSecretProvider.get() as ByteArray?)
        return info.entries.map { infoEntry ->
            val safe = SafeArchivePath.normalize(infoEntry.name)
            ArchiveEntry(
                name = infoEntry.name,
                rawPath = safe.normalizedPath,
                size = infoEntry.size,
                compressedSize = -1,
                sha256 = infoEntry.sha256,
                directory = false,
                pathDetected = !safe.ok,
                pathFindings = safe.reasons
            )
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
    override fun extractFiltered(f: ArchiveSource2, password: CharArray?, selectedEntries: Set<String>, folderUri: Callback?, currentChart: Callback?, snackbarEvents: Callback?, shouldWriteEntry: Action) {
        if (password == null) throw ArchiveError.WrongPassword()
        // The entry list is read first, so the archive is opened twice. With duplicate names,
        // associateBy keeps the last entry.
        val expected = listEntries(f, password).associateBy { it.name }
        SazFormat.extract(
            f.opener.get() as InputStream,
            password,
            deviceSecretProvider.get() as ByteArray?,
            2147483648L,
            8589934592L,
            SelectedEntryHandler(expected, selectedEntries, folderUri, 2),
            ArchiveTaskSupplier(expected, selectedEntries, currentChart, 3),
            CallbackAdapter(snackbarEvents, 1),
            shouldWriteEntry
        )
    }
}
