/*
 * Unpacks the entries chosen by an extraction plan into a new, uniquely named staging directory
 * under root, then checks what landed there. extract gives the handler registered for the plan's
 * format an openOutput callback. Each stream that callback returns counts bytes for its entry and
 * for the whole run, and calls checkLimits on every write. scan then sizes and hashes each
 * declared file and lists the missing, mismatched and undeclared ones. Any exception raised once
 * the handler has been called deletes the staging directory before it is rethrown.
 */
package unnamed

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.domain.security.Hashing
import java.io.File
import java.io.OutputStream
import java.util.UUID
import kotlin.Unit

class ArchiveExtractor(
    private val root: File,
    readers: List<ArchiveHandler>,
    private val limits: ArchivePolicy,
) {
    /**
     * If two handlers report the same format, the later one in the list is kept.
     */
    private val readers = readers.associateBy(ArchiveHandler::format)

    fun extract(
        source: ArchiveSource2,
        plan: ArchiveExtractionPlan,
        password: CharArray?,
        onProgress: (ArchiveProgress) -> Unit,
        isCancelled: () -> Boolean,
    ): StagingVerificationResult {
        val reader = readers[plan.verification.format]
            ?: throw ArchiveError.UnsupportedArchive("Unsupported archive format")
        val staging = File(root, "saz_staging_${System.currentTimeMillis()}_${UUID.randomUUID()}")
        // mkdirs returns false both when creation fails and when the directory already exists, and
        // either case is reported as a storage permission error.
        if (!staging.mkdirs()) {
            throw ArchiveError.StoragePermissionIssue()
        }

        val extractable = plan.entriesToExtract.filter { !it.directory && !it.blocked }
        // With nothing to write, scan runs on the empty new directory and the directory is kept.
        if (extractable.isEmpty()) {
            return scan(staging, emptyList(), emptyMap())
        }

        val allowed = extractable.associateBy { it.normalizedPath }
        val actualFiles = mutableMapOf<String, File>()
        var total = 0L

        try {
            reader.extract(
                source = source,
                password = password,
                selected = allowed.keys,
                openOutput = { currentEntry ->
                    val key = currentEntry.normalizedPath
                    val declared = allowed[key] ?: throw ArchiveError.DangerousFileBlocked("unexpected archive entry")
                    checkLimits(declared, 0L, total)
                    val target = File(staging, key)
                    target.parentFile?.mkdirs()
                    actualFiles[key] = target
                    object : OutputStream() {
                        private val sink = target.outputStream()
                        private var previous = 0L

                        override fun write(byte: Int) {
                            previous += 1
                            total++
                            checkLimits(declared, previous, total)
                            sink.write(byte)
                        }

                        /**
                         * The counters rise before checkLimits and sink is written after it, so a
                         * write that crosses a limit stores none of its bytes. Example: with
                         * declared size 100 and 96 bytes written, an 8-byte write makes previous
                         * 104, checkLimits throws, and nothing is stored.
                         */
                        override fun write(bytes: ByteArray, offset: Int, length: Int) {
                            previous += length.toLong()
                            total += length.toLong()
                            checkLimits(declared, previous, total)
                            sink.write(bytes, offset, length)
                        }

                        override fun flush() {
                            sink.flush()
                        }

                        /**
                         * Limits are checked again once the entry is complete. An exception from here
                         * reaches the catch below, which deletes the staging directory.
                         */
                        override fun close() {
                            sink.close()
                            checkLimits(declared, previous, total)
                        }
                    }
                },
                onEntryDone = {},
                onProgress = onProgress,
                isCancelled = isCancelled,
            )

            // scan runs inside the try, so its exceptions also trigger cleanup.
            return scan(staging, extractable, actualFiles)
        } catch (throwable: Throwable) {
            // runCatching keeps a failed deletion from replacing the original exception, which is
            // rethrown unchanged.
            runCatching { staging.deleteRecursively() }
            throw throwable
        }
    }

    /**
     * Worked example: with size 100, writing 101 bytes throws. With size -1, only
     * maxEntrySize and maxTotalExtractSize apply.
     */
    fun checkLimits(declared: ArchiveEntry, previous: Long, total: Long) {
        if (previous > limits.maxEntrySize || declared.size >= 0L && previous > declared.size) {
            throw ArchiveError.SizeLimitExceeded("entry '${declared.normalizedPath}' exceeded expected size")
        }
        if (total > limits.maxTotalExtractSize) {
            throw ArchiveError.SizeLimitExceeded("extraction total exceeded limit")
        }
    }

    // Compares the declared entries with the files actually present in the staging directory.
    private fun scan(
        staging: File,
        declared: List<ArchiveEntry>,
        actualFiles: Map<String, File>,
    ): StagingVerificationResult {
        val entries = ArrayList<StagingFile>()
        val missing = ArrayList<String>()
        val sizeMismatch = ArrayList<String>()
        val hashMismatch = ArrayList<String>()
        declared.forEach { item ->
            val key = item.normalizedPath
            // Falls back to the path under staging when the handler never opened this entry.
            // Without a regular file there, the entry counts as missing.
            val file = actualFiles[key] ?: File(staging, key)
            if (!file.isFile) {
                missing.add(key)
                return@forEach
            }
            // Canonical paths resolve links and "..", so a file whose real location lies outside
            // staging throws instead of being hashed.
            if (!file.canonicalFile.toPath().startsWith(staging.canonicalFile.toPath())) {
                throw ArchiveError.DangerousFileBlocked("target escapes staging root")
            }
            val actualSize = file.length()
            if (item.size >= 0L && actualSize != item.size) {
                sizeMismatch.add(key)
            }
            val actualSha = file.inputStream().use(Hashing::sha256)
            // The comparison ignores case. Entries with no declared hash never count as
            // mismatches, but the computed hash is still recorded.
            if (item.sha256 != null && !item.sha256.equals(actualSha, true)) {
                hashMismatch.add(key)
            }
            entries.add(StagingFile(item, file, actualSize, actualSha))
        }

        val declaredPaths = declared.map(ArchiveEntry::normalizedPath).toSet()
        val expectedSet = staging
            .walkTopDown()
            .mapNotNull { current ->
                if (!current.isFile) return@mapNotNull null
                // Relative paths use '/' so they match normalizedPath; on Windows, staging\a\b.txt
                // becomes a/b.txt.
                current.relativeTo(staging).path.replace(File.separatorChar, '/').removePrefix("/")
            }
            .toSet()
        val unexpected = expectedSet
            .filter { it !in declaredPaths }
            .sorted()

        return StagingVerificationResult(
            staging,
            declared.size,
            expectedSet.size,
            entries,
            missing,
            unexpected,
            sizeMismatch,
            hashMismatch,
        )
    }

}
