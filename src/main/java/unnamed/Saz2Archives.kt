/*
 * Creates a SAZ2 archive from scanned entries and checks a finished temporary archive.
 * createArchive validates the password and device secret. It then packs only regular, unblocked
 * files through SazFormat.create, using per-file StreamTask sources that share one byte counter,
 * and returns the bytes, entries and blocked count. verifyTempArchive reads the archive info to
 * compare entry count and names, then runs a full SazFormat.extract as a decrypt trial. Apart from
 * WrongPassword, every verification failure surfaces as ArchiveVerificationFailed.
 */
package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.archive.SazFormat
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object Saz2Archives {
    @JvmStatic
    fun createArchive(archive: File, entries: ArrayList<ScanEntry>, password: CharArray, method: StorageMode, deviceSecret: ByteArray?, maxFileSizeBytes: Long, maxTotalSizeBytes: Long, callback: Transformer2<*, *>, control: BooleanTaskSupplier, totalProgress: FunctionAdapter): CreationStats {
        if (password.isEmpty()) throw ArchiveError.ArchiveCreationFailed("Password is required for SAZ2")
        // DeviceLocked mode cannot be created without a device secret; other modes accept a null
        // one.
        if (method == StorageMode.DeviceLocked && deviceSecret == null) throw ArchiveError.DeviceLockedArchiveIssue("Device secret is required for DeviceLocked SAZ2")

        // Directories and blocked entries are not packed. Blocked ones are only counted in the
        // returned stats.
        val files = entries.filterNotTo(ArrayList()) { it.isDirectory || it.blocked }
        // Negative sizes count as zero, so sizes 100, -1 and 50 give a progress total of 150.
        val totalUncompressedSize = files.sumOf { it.sizeBytes.coerceAtLeast(0L) }
        val doneEntries = MutableInt()
        val doneBytes = ByteCounter()

        val sources = files.mapIndexed { index, entry ->
            SazFormat.Source(entry.path, StreamTask(control, totalProgress, entry, index, files, doneBytes, totalUncompressedSize, callback))
        }

        try {
            FileOutputStream(archive).use { stream ->
                SazFormat.create(
                    sources,
                    stream,
                    password,
                    method,
                    deviceSecret,
                    maxFileSizeBytes,
                    maxTotalSizeBytes,
                    onProgress = ArchiveJob2(doneBytes, totalProgress, doneEntries, files),
                    isCancelled = control
                )
            }
            // Set to the full file count once create returns, whatever the progress callback
            // reached.
            doneEntries.value = files.size
        } catch (e: ArchiveError) {
            // Archive errors pass through unchanged. Any other failure becomes Cancelled when
            // control reports true, and otherwise ArchiveCreationFailed wrapping the cause.
            throw e
        } catch (e: Throwable) {
            if (control.get() as Boolean) throw ArchiveError.Cancelled()
            throw ArchiveError.ArchiveCreationFailed("SAZ2 creation failed: ${e.message}", e)
        }

        // Counted over all entries, directories included, because the filtered list holds no
        // blocked ones.
        val blocked = entries.count { it.blocked }
        return CreationStats(doneBytes.value, doneEntries.value, blocked)
    }

    @JvmStatic
    fun verifyTempArchive(temp: File, password: CharArray, deviceSecret: ByteArray?, expectedEntries: ArrayList<String>, maxFileSizeBytes: Long, maxTotalSizeBytes: Long) {
        val info = try {
            FileInputStream(temp).use { inputStream ->
                SazFormat.readInfo(inputStream, password, deviceSecret)
            }
        } catch (e: ArchiveError.WrongPassword) {
            // WrongPassword keeps its own type; other archive errors and anything else are wrapped
            // as verification failures.
            throw e
        } catch (e: ArchiveError) {
            throw ArchiveError.ArchiveVerificationFailed("SAZ2 temp verification failed: ${e.message}", e)
        } catch (e: Throwable) {
            throw ArchiveError.ArchiveVerificationFailed("SAZ2 temp verification error: ${e.message}", e)
        }
        // The count is compared before the names. Any expected name that the archive lacks fails,
        // and the message lists the missing names.
        if (info.entries.size != expectedEntries.size) {
            throw ArchiveError.ArchiveVerificationFailed("Entry count mismatch: expected ${expectedEntries.size}, got ${info.entries.size}")
        }
        val contains = info.entries.map { it.name }.toSet()
        val missing = expectedEntries.filter { it !in contains }
        if (missing.isNotEmpty()) throw ArchiveError.ArchiveVerificationFailed("Missing entries in SAZ2 temp: ${missing.joinToString()}")

        try {
            SazFormat.extract(
                FileInputStream(temp),
                password,
                deviceSecret,
                maxFileSizeBytes,
                maxTotalSizeBytes,
                DispatchFunction(8),
                ArchiveErrors(16),
                ArchiveErrors(17),
            )
        } catch (e: ArchiveError.WrongPassword) {
            throw e
        } catch (e: ArchiveError) {
            throw ArchiveError.ArchiveVerificationFailed("SAZ2 decrypt trial failed: ${e.message}", e)
        } catch (e: Throwable) {
            throw ArchiveError.ArchiveVerificationFailed("SAZ2 decrypt trial error: ${e.message}", e)
        }
    }
}
