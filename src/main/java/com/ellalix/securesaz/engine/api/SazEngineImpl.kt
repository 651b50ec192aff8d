/*
 * Implements the archive engine facade. Each public operation runs an internal routine and turns a
 * thrown ArchiveError or any other throwable into an EngineResult failure. Creation drops
 * directories and validates paths and limits. It can fingerprint sources to find duplicates, then
 * streams them through SazFormat into a byte-counting output and verifies and commits
 * transactional targets. List, verify and extract read archive metadata or decrypt into a
 * discarding sink, and all three check the result with validateArchiveInfo. Extraction snapshots
 * the archive, stages the selected entries, checks each staged file's size and SHA-256, and
 * publishes them through a directory transaction that commits only after read-back matches.
 */
package com.ellalix.securesaz.engine.api

import com.ellalix.securesaz.archive.ArchiveError
import com.ellalix.securesaz.archive.SazFormat
import com.ellalix.securesaz.domain.security.SafeArchivePath
import unnamed.ArchivePolicy
import unnamed.StorageMode
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.time.Instant
import java.util.Locale

/**
 * Default implementation of [SazEngine].
 */
class SazEngineImpl(
    private val defaultPolicy: ArchivePolicy = ArchivePolicy.DEFAULT,
) : SazEngine {

    /**
     * Unlike the other entry points, create also inspects the result. createInternal reports a
     * verify-after-create or commit failure as a result with success false instead of throwing.
     * That result becomes a Failure carrying its error, or ArchiveCreationFailed when no error is
     * set.
     */
    override fun create(request: CreateArchiveRequest, password: CharArray, outputMode: StorageMode, originalSizeBytes: ByteArray?): EngineResult<CreateArchiveResult> =
        try {
            val result = createInternal(request, password, outputMode, originalSizeBytes)
            if (result.success) {
                EngineResult.Success(result)
            } else {
                EngineResult.Failure(result.error ?: ArchiveError.ArchiveCreationFailed("create failed"))
            }
        } catch (error: ArchiveError) {
            EngineResult.Failure(error)
        } catch (error: Throwable) {
            EngineResult.Failure(ArchiveError.Unknown(error.message ?: error.javaClass.simpleName, error))
        }

    /**
     * List, verify, extract, analyzeInput, dryRun and the self-test all go through guarded. A
     * typed ArchiveError keeps its type, and any other throwable is wrapped as Unknown.
     */
    override fun list(request: ListArchiveRequest, password: CharArray, originalSizeBytes: ByteArray?): EngineResult<ListArchiveResult> =
        guarded { listInternal(request, password, originalSizeBytes) }

    override fun verify(request: VerifyArchiveRequest, password: CharArray, originalSizeBytes: ByteArray?): EngineResult<VerifyArchiveResult> =
        guarded { verifyInternal(request, password, originalSizeBytes) }

    override fun extract(request: ExtractArchiveRequest, password: CharArray, originalSizeBytes: ByteArray?): EngineResult<ExtractArchiveResult> =
        guarded { extractInternal(request, password, originalSizeBytes) }

    override fun analyzeInput(sources: List<ArchiveSource>): EngineResult<InputAnalysisReport> =
        guarded { analyzeInputInternal(sources) }

    override fun dryRun(request: CreateArchiveRequest): EngineResult<DryRunResult> =
        guarded { dryRunInternal(request) }

    override fun runSelfTest(): EngineResult<SelfTestResult> =
        guarded { CryptoSelfTest.INSTANCE.run() }

    // ------------------------------------------------------------------
    // create
    // ------------------------------------------------------------------

    private fun createInternal(request: CreateArchiveRequest, password: CharArray, outputMode: StorageMode, originalSizeBytes: ByteArray?): CreateArchiveResult {
        // Directory entries are dropped before any check. A request holding only directories
        // therefore fails with EmptyInput, and the dropped count is later added to filesSkipped.
        val sources = request.sources.filter { !it.isDirectory }
        if (sources.isEmpty()) throw ArchiveError.EmptyInput()

        // A request policy equal to ArchivePolicy.DEFAULT counts as unset and is replaced by the
        // constructor policy. The file-count limit is checked before duplicates are removed.
        val policy = request.policy.takeIf { it != ArchivePolicy.DEFAULT } ?: defaultPolicy
        if (sources.size > policy.maxFiles) {
            throw ArchiveError.TooManyFiles("archive contains ${sources.size} files; limit is ${policy.maxFiles}")
        }
        val warnings = mutableListOf<ArchiveWarning>()

        // Normalize/validate every input path up front; the engine never trusts caller paths.
        for (source in sources) {
            // A single unsafe path aborts the whole create before the duplicate scan or the write
            // opens any source.
            val check = SafeArchivePath.normalize(source.logicalPath, 240, 24)
            if (!check.ok) throw ArchiveError.DangerousFileBlocked("unsafe input path '${source.logicalPath}': ${check.reasons.joinToString(", ")}")
        }

        // SAZ2 always encrypts the index, so lower privacy levels are upgraded.
        val effectivePrivacy = if (request.privacyLevel < PrivacyLevel.ENCRYPTED_STRUCTURE) {
            warnings.add(
                ArchiveWarning(
                    code = "privacy.upgraded",
                    message = "SAZ2 always encrypts the index; '${request.privacyLevel}' upgraded to '${PrivacyLevel.ENCRYPTED_STRUCTURE}'.",
                ),
            )
            PrivacyLevel.ENCRYPTED_STRUCTURE
        } else request.privacyLevel

        // Duplication policy is applied before encryption.
        val outcome = applyDuplicationPolicy(sources, request.duplicationPolicy, policy) { validateTarget(request) }
        val readable = outcome.sources
        warnings += outcome.warnings
        val skipped = outcome.skipped

        // Capture each source's size before archiving so later size changes can be reported.
        val declaredSizes = readable.map { it.sizeBytes }
        // Unknown sizes count as zero and negative ones are clamped. totalInputBytes feeds the
        // split estimate, the ratio and both reports.
        val totalInputBytes = readable.sumOf { (it.sizeBytes ?: 0L).coerceAtLeast(0L) }
        // Counts paths that pass validation but whose normalized form differs from the caller's
        // path. SazFormat.Source is still given the caller's logicalPath.
        val renamedCount = readable.count { SafeArchivePath.normalize(it.logicalPath, 240, 24).normalizedPath != it.logicalPath }

        // Format sources open each input lazily.
        fun toFormatSources(srcs: List<ArchiveSource>) = srcs.map { src ->
            SazFormat.Source(src.logicalPath, { readArchive(src) })
        }
        val inputSources = toFormatSources(readable)

        // Reject split sizes below the minimum or estimated to need too many parts.
        val segmentCap: Long? = request.splitSizeBytes
        if (segmentCap != null) {
            if (segmentCap < MIN_SPLIT_SIZE_BYTES) {
                throw ArchiveError.InvalidInput("split size ${segmentCap} is below the $MIN_SPLIT_SIZE_BYTES-byte (1 MiB) minimum")
            }
            // Example: 3 files totalling 10 MiB with a 1 MiB cap give 10,485,760 + 4096 + (10 + 3)
            // * 28 = 10,490,220 estimated bytes. That is 10 + 1 = 11 estimated parts, far under
            // MAX_SPLIT_PARTS.
            val estimatedOutputBytes = totalInputBytes + estimateOverheadBytes(sources.size, totalInputBytes)
            val estimatedParts = (estimatedOutputBytes / segmentCap) + 1
            if (estimatedParts > MAX_SPLIT_PARTS) {
                throw ArchiveError.InvalidInput("split would exceed the $MAX_SPLIT_PARTS-part maximum (estimated $estimatedParts)")
            }
        }

        // Verify-after-create needs a target that can be read back and rolled back.
        val transactionalTarget = request.target as? TransactionalArchiveTarget
        // Runs before the target is opened, so this misconfiguration fails without writing
        // anything.
        if (request.verifyAfterCreate && transactionalTarget == null) {
            throw ArchiveError.InvalidInput("verifyAfterCreate requires a TransactionalArchiveTarget")
        }

        // Combines the directories removed at the start with the duplicates dropped by
        // DEDUPLICATE. Example: 5 requested sources with 1 directory and 1 duplicate give 5 - 4 +
        // 1 = 2.
        val skippedThisCreate = request.sources.size - sources.size + skipped
        val bytesWritten = try {
            // The counting wrapper makes archiveSizeBytes the number of bytes handed to the target
            // stream. use closes it, and with it the target output, before the count is read.
            val out = CountingOutputStream(request.target.openOutput())
            out.use {
                // Privacy goes to SazFormat as the enum ordinal plus one, and buildManifest maps
                // it back with privacyLevel - 1.
                SazFormat.create(
                    inputSources,
                    it,
                    password,
                    outputMode,
                    originalSizeBytes,
                    policy.maxEntrySize,
                    policy.maxTotalExtractSize,
                    effectivePrivacy.ordinal + 1,
                    request.compressionMode.name,
                    onProgress = { path, done, total -> onCreateProgress(request, readable, path, done, total) },
                    isCancelled = { validateSources(request) },
                )
            }
            out.bytesWritten
        } catch (error: Throwable) {
            // A failed write rolls back a transactional target and rethrows, and create maps the
            // error to a Failure. A non-transactional target is left as it is.
            transactionalTarget?.abort()
            throw error
        }

        // Verify the staged output when requested, then commit; any failure aborts the target.
        var verified = false
        // Only transactional targets are verified and committed. For any other target, verified
        // stays false and the write is the last step.
        if (transactionalTarget != null) {
            try {
                if (request.verifyAfterCreate) {
                    transactionalTarget.openVerifyInput().use {
                        // Decrypts the whole staged archive with the same password and policy
                        // limits, discarding entry bytes into NullOutputStream. Only an exception
                        // signals a failure.
                        SazFormat.extract(
                            it,
                            password,
                            originalSizeBytes,
                            policy.maxEntrySize,
                            policy.maxTotalExtractSize,
                            { NullOutputStream },
                            { entry, out -> writeEntry(entry, out) },
                            isCancelled = { validateOptions(request) },
                        )
                    }
                    verified = true
                }
                transactionalTarget.commit()
            } catch (error: Throwable) {
                transactionalTarget.abort()
                // This error is returned, not thrown. A non-verification error is wrapped as
                // ArchiveVerificationFailed, and failedCreate yields a result with success false.
                val failure = error as? ArchiveError.ArchiveVerificationFailed
                    ?: ArchiveError.ArchiveVerificationFailed("verify-after-create or commit failed", error)
                return failedCreate(failure, effectivePrivacy, skippedThisCreate, totalInputBytes, warnings)
            }
        }

        // Compare each source's pre-create declared size against its post-create size.
        var changedCount = 0
        // sizeBytes is read again and compared with the value captured before writing. A source
        // whose size is unknown at either point is never reported.
        for ((index, source) in readable.withIndex()) {
            val before = declaredSizes[index]
            val after = source.sizeBytes
            if (before != null && after != null && before != after) {
                changedCount++
                warnings += ArchiveWarning(
                    code = "file.changed",
                    message = "Source '${source.logicalPath}' size changed during archiving ($before -> $after).",
                    path = source.logicalPath,
                )
            }
        }

        val splitTarget = request.target as? SplitArchiveTarget
        // The ratio is output bytes over input bytes, so 600 written for 1,000 read gives 0.6, and
        // no known input gives 1. A non-split target reports one part and -1 as its split size.
        val report = ArchiveHealthReport(
            readable.size,
            skippedThisCreate,
            changedCount,
            true,
            true,
            effectivePrivacy,
            if (totalInputBytes > 0L) bytesWritten.toFloat() / totalInputBytes else 1f,
            totalInputBytes,
            bytesWritten,
            verified,
            segmentCap != null,
            splitTarget?.partCount ?: 1,
            segmentCap ?: -1L,
            renamedCount,
            warnings.toList(),
        )
        return CreateArchiveResult(
            success = true,
            filesAdded = readable.size,
            filesSkipped = skippedThisCreate,
            originalSizeBytes = totalInputBytes,
            archiveSizeBytes = bytesWritten,
            verificationPassed = verified,
            warnings = warnings.toList(),
            healthReport = report,
        )
    }

    /**
     * Builds the result for a failure after bytes were written. Nothing counts as added and the
     * archive size is 0. The health report uses -1 for output bytes and 1 for the ratio.
     */
    private fun failedCreate(error: ArchiveError, privacyLevel: PrivacyLevel, skipped: Int, totalInputBytes: Long, warnings: List<ArchiveWarning>): CreateArchiveResult = CreateArchiveResult(
        success = false,
        error = error,
        filesAdded = 0,
        filesSkipped = skipped,
        originalSizeBytes = totalInputBytes,
        archiveSizeBytes = 0L,
        verificationPassed = false,
        warnings = warnings.toList(),
        healthReport = ArchiveHealthReport(
            0,
            skipped,
            0,
            true,
            true,
            privacyLevel,
            1f,
            totalInputBytes,
            -1L,
            false,
            false,
            1,
            -1L,
            0,
            warnings.toList(),
        ),
    )

    /** Output stream that discards everything written to it. */
    object NullOutputStream : OutputStream() {
        // Both write overloads are overridden, so bulk writes are dropped without OutputStream's
        // default per-byte loop.
        override fun write(b: Int) = Unit

        override fun write(buffer: ByteArray, offset: Int, length: Int) = Unit
    }

    /**
     * The count rises only after the delegate's write returns, so a write that throws is not
     * counted.
     */
    class CountingOutputStream(private val delegate: OutputStream) : OutputStream() {
        var bytesWritten = 0L
            private set

        override fun write(b: Int) {
            delegate.write(b)
            bytesWritten += 1
        }

        override fun write(buffer: ByteArray, offset: Int, length: Int) {
            delegate.write(buffer, offset, length)
            bytesWritten += length.toLong()
        }

        /**
         * flush and close are forwarded, so wrapping the target changes nothing about when its
         * data is flushed or its stream closed.
         */
        override fun flush() = delegate.flush()

        override fun close() = delegate.close()
    }

    // ------------------------------------------------------------------
    // dry run / analysis
    // ------------------------------------------------------------------

    /**
     * Build adaptive analysis metrics + an estimated compression ratio for arbitrary inputs, without
     * producing any archive bytes. Never loads large files into memory (sizes only).
     */
    private fun analyzeInputInternal(sources: List<ArchiveSource>): InputAnalysisReport {
        // Only the extension-based category and the declared size are used. No input is opened, so
        // unreadable sources still count.
        val files = sources.filter { !it.isDirectory }
        val byCategory = HashMap<FileCategory, MutableList<Long>>()
        val byChecksum = HashMap<Long, MutableList<String>>() // weak duplicate hint by size
        var alreadyCompressedBytes = 0L
        var totalBytes = 0L
        var weightedRatio = 0.0

        for (src in files) {
            val size = (src.sizeBytes ?: 0L).coerceAtLeast(0L)
            val category = FileTypeClassifier.INSTANCE.classifyByExtension(src.logicalPath)
            byCategory.getOrPut(category) { mutableListOf() }.add(size)
            totalBytes += size
            if (category == FileCategory.COMPRESSED || category == FileCategory.PHOTO || category == FileCategory.VIDEO) {
                alreadyCompressedBytes += size
            }
            // Each byte is weighted by its category's ratio. Example: 10 MB of text at 0.35 and 10
            // MB of photos at 1.0 give (3.5 + 10) / 20 = 0.675.
            weightedRatio += size * estimatedRatioFor(category)
            // Zero-size files are kept out of grouping, so empty files are not all reported as one
            // duplicate group.
            if (size > 0) byChecksum.getOrPut(size) { mutableListOf() }.add(src.logicalPath)
        }

        val stats = byCategory.mapValues { (_, sizes) ->
            CategoryStats(fileCount = sizes.size, totalBytes = sizes.sum())
        }
        val duplicates = byChecksum.filterValues { it.size > 1 }.map { (size, paths) ->
            DuplicateGroup(sizeBytes = size, paths = paths.toList())
        }
        // With no known bytes the ratio falls back to 1, meaning no expected saving.
        val expected = if (totalBytes > 0) (weightedRatio / totalBytes).toFloat() else 1f

        return InputAnalysisReport(
            totalFiles = files.size,
            totalSizeBytes = totalBytes,
            byCategory = stats,
            duplicateGroups = duplicates,
            alreadyCompressedBytes = alreadyCompressedBytes,
            recommendedMode = recommendMode(totalBytes, alreadyCompressedBytes),
            estimatedCompressionRatio = expected,
        )
    }

    /** Dry run: analysis + estimated output size + environment checks + warnings; writes nothing. */
    private fun dryRunInternal(request: CreateArchiveRequest): DryRunResult {
        val sources = request.sources.filter { !it.isDirectory }
        val warnings = mutableListOf<ArchiveWarning>()
        val unreadable = mutableListOf<String>()
        val byChecksum = HashMap<Long, MutableList<String>>()
        var totalBytes = 0L
        var readable = 0

        for (src in sources) {
            // Probe readability by opening and closing the input.
            try {
                // The stream is closed right away. Only Exception is caught, so an Error still
                // reaches guarded. An inaccessible source gets no path or size checks.
                src.openInput().close()
            } catch (error: Exception) {
                unreadable += src.logicalPath
                continue
            }
            readable += 1

            // Path warnings reuse the shared, non-failing SafeArchivePath helper.
            val check = SafeArchivePath.normalize(src.logicalPath, 240, 24)
            // Unlike create, an unsafe path only adds a warning here, so one dry run reports every
            // such path.
            if (!check.ok) {
                warnings += ArchiveWarning(
                    code = "path.normalized",
                    message = "Path '${src.logicalPath}' needs sanitizing: ${check.reasons.joinToString(", ")}",
                    path = src.logicalPath,
                )
            }

            val size = (src.sizeBytes ?: 0L).coerceAtLeast(0L)
            totalBytes += size
            if (size > 0) byChecksum.getOrPut(size) { mutableListOf() }.add(src.logicalPath)
        }

        // Possible duplicates: files sharing a size (cheap, memory-safe content hint).
        for ((size, paths) in byChecksum) {
            if (paths.size > 1) {
                warnings += ArchiveWarning(
                    code = "duplicate.candidate",
                    message = "Possible duplicate(s), $size bytes: ${paths.joinToString(", ")}",
                )
            }
        }

        // Only readable sources add size and per-file overhead. The ratio is fixed at 1, and
        // wouldSkip counts directories only, while unreadable files go to inaccessibleFiles.
        val estimatedOutput = totalBytes + estimateOverheadBytes(readable, totalBytes)
        return DryRunResult(
            wouldAdd = readable,
            wouldSkip = request.sources.size - sources.size,
            inaccessibleFiles = unreadable,
            estimatedArchiveSizeBytes = estimatedOutput,
            estimatedCompressionRatio = 1f,
            warnings = warnings,
        )
    }

    // ------------------------------------------------------------------
    // list / verify / extract (SazFormat stream API)
    // ------------------------------------------------------------------

    private fun listInternal(request: ListArchiveRequest, password: CharArray, originalSizeBytes: ByteArray?): ListArchiveResult {
        // The stream is closed before validation, so listing reads only metadata. It then checks
        // entry count, names and size totals against the policy.
        val info = request.source.openInput().use { SazFormat.readInfo(it, password, originalSizeBytes) }

        val policy = effectivePolicy(request.policy)
        validateArchiveInfo(info, policy)
        return ListArchiveResult(
            success = true,
            entryCount = info.entries.size,
            privacyLevel = info.privacyLevel,
            manifest = buildManifest(info),
        )
    }

    private fun verifyInternal(request: VerifyArchiveRequest, password: CharArray, originalSizeBytes: ByteArray?): VerifyArchiveResult =
        try {
            val policy = effectivePolicy(request.policy)
            // QUICK validates only the metadata from readInfo. Other modes decrypt every entry
            // into NullOutputStream and validate the info that extract returns.
            if (request.verifyMode == VerifyMode.QUICK) {
                validateArchiveInfo(request.source.openInput().use { SazFormat.readInfo(it, password, originalSizeBytes) }, policy)
            } else {
                validateArchiveInfo(
                    request.source.openInput().use { input ->
                    SazFormat.extract(
                        input,
                        password,
                        originalSizeBytes,
                        policy.maxEntrySize,
                        policy.maxTotalExtractSize,
                        { NullOutputStream },
                        { entry, out -> streamEntry(entry, out) },
                        { path, done, total ->
                            request.progress?.onProgress(ProgressEvent("verify", path, 0, 0, done, total))
                        },
                        { verifyArchive(request) },
                    ) },
                    policy,
                )
            }
            VerifyArchiveResult(passed = true)
        } catch (error: ArchiveError.WrongPassword) {
            // WrongPassword is caught before the general ArchiveError branch so the result can
            // flag it. Throwables that are not ArchiveError escape to guarded.
            VerifyArchiveResult(false, error, true)
        } catch (error: ArchiveError) {
            VerifyArchiveResult(false, error)
        }

    private fun extractInternal(request: ExtractArchiveRequest, password: CharArray, originalSizeBytes: ByteArray?): ExtractArchiveResult {
        val policy = effectivePolicy(request.policy)
        // A target without transactions is refused before the archive is read.
        val target = request.target as? TransactionalArchiveDirectoryTarget
            ?: throw ArchiveError.InvalidInput("Extraction requires a TransactionalArchiveDirectoryTarget with read-back and rollback")
        // The archive is copied once into a temp file, so the metadata read and the extract pass
        // read the same bytes. Cancellation is checked during the copy.
        val snapshot = snapshotSource(request.source, policy) { extractArchive(request) }
        // The staging directory is fresh and is deleted in the finally block, whether extraction
        // succeeds, fails or returns early.
        val staging = Files.createTempDirectory("saz-engine-extract-").toFile()
        var tx: ArchiveDirectoryTransaction? = null
        return try {
            val info = snapshot.inputStream().use { SazFormat.readInfo(it, password, originalSizeBytes) }
            validateArchiveInfo(info, policy)
            // Selection names and the prefix get forward slashes to match entry names. A null
            // selection or null prefix matches every entry.
            val selected = request.selectedEntries?.map(::normalizeSeparators)?.toSet()
            val prefix = request.extractPrefix?.let(::normalizeSeparators)
            val entries = info.entries.filter { matchesSelection(it.name, selected, prefix) }
            val skipped = info.entries.size - entries.size
            // With nothing selected, the result is a success with zero files and every entry
            // skipped. The finally block still deletes the snapshot and the staging directory.
            if (entries.isEmpty()) return ExtractArchiveResult(true, null, 0, skipped)
            val entryNames = entries.map(::toEntryName).toSet()
            // Maps each entry name to its .partial file and open stream. extractEntry adds entries
            // and writeEntry removes finished ones, so anything left belongs to an interrupted
            // entry.
            val streams = LinkedHashMap<String, Pair<File, BufferedOutputStream>>()
            try {
                snapshot.inputStream().use { input ->
                    SazFormat.extract(
                        input,
                        password,
                        originalSizeBytes,
                        policy.maxEntrySize,
                        policy.maxTotalExtractSize,
                        { entry -> extractEntry(entryNames, this, staging, streams, entry) },
                        { entry, out -> writeEntry(streams, this, staging, entry, out) },
                        { path, done, total -> onExtractProgress(request, entries, path, done, total) },
                        { extractArchiveFallback(request) },
                    )
                }
            } finally {
                // Close any stream left open by an interrupted entry; failures here are ignored.
                streams.values.forEach {
                    try {
                        it.second.close()
                    } catch (error: Throwable) {
                    }
                }
            }
            // Every selected entry must exist under its final staging name and match the archive's
            // recorded size and SHA-256 before anything reaches the target.
            val staged = entries.map { entry ->
                val file = safeStagingFile(staging, entry.name)
                if (!file.isFile) throw ArchiveError.ArchiveVerificationFailed("missing staged file")
                val size = file.length()
                val digest = file.inputStream().use { sha256(it) }
                if (size != entry.size || !digest.equals(entry.sha256, ignoreCase = true)) throw ArchiveError.ArchiveVerificationFailed("staged file verification failed")
                StagedEngineFile(entry.name, file, size, digest)
            }
            // tx is set only once the transaction exists, so a failure during staging aborts
            // nothing on the target.
            val transaction = target.beginTransaction()
            tx = transaction
            for ((index, file) in staged.withIndex()) {
                file.file.inputStream().use { input ->
                    transaction.createFile(file.logicalPath).openOutput().use { output -> input.copyTo(output) }
                }
                // The destination file is read back twice, once for its digest and once for its
                // length, and both are compared with the staged values. A mismatch aborts the
                // whole transaction.
                val finalDigest = transaction.openInput(file.logicalPath).use(::sha256)
                val finalSize = transaction.openInput(file.logicalPath).use(::countBytes)
                if (finalSize != file.size || !finalDigest.equals(file.sha256, ignoreCase = true)) throw ArchiveError.ArchiveVerificationFailed("destination read-back verification failed")
                request.progress?.onProgress(ProgressEvent("publish", file.logicalPath, index + 1, staged.size, file.size, file.size))
            }
            // Commit runs only after every file has been written and read back.
            transaction.commit()
            ExtractArchiveResult(true, null, staged.size, skipped)
        } catch (error: Throwable) {
            // Any failure, cancellation included, aborts a started transaction and is rethrown for
            // guarded to convert.
            tx?.abort()
            throw error
        } finally {
            runCatching { snapshot.delete() }
            deleteTree(staging)
        }
    }

    /**
     * Carries the logical path, local file, verified size and lowercase hex SHA-256 from the
     * staging check to the publish loop.
     */
    data class StagedEngineFile(val logicalPath: String, val file: File, val size: Long, val sha256: String)

    /**
     * A null policy also falls back to the constructor policy, since takeIf passes null through
     * and the elvis replaces it.
     */
    private fun effectivePolicy(policy: ArchivePolicy?): ArchivePolicy = policy.takeIf { it != ArchivePolicy.DEFAULT } ?: defaultPolicy

    /**
     * Both conditions must hold. The prefix is a plain string prefix, so "docs" matches
     * "docs/a.txt" and also "docs2/a.txt".
     */
    private fun matchesSelection(name: String, selection: Set<String>?, prefix: String?): Boolean {
        val selected = selection?.contains(name) ?: true
        val underPrefix = prefix?.let { name.startsWith(it) } ?: true
        return selected && underPrefix
    }

    /**
     * Reads to end of stream without closing it; the caller's use block closes it.
     */
    private fun countBytes(input: InputStream): Long {
        val buffer = ByteArray(8192)
        var total = 0L
        while (true) {
            val read = input.read(buffer)
            if (read < 0) return total
            total += read
        }
    }

    /**
     * Returns 64 lowercase hex characters, and callers compare them ignoring case.
     */
    private fun sha256(input: InputStream): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * After normalizing, both paths are compared in canonical form. A name that passes
     * normalization but resolves outside the staging root, such as through a symbolic link, is
     * blocked.
     */
    private fun safeStagingFile(root: File, logicalPath: String): File {
        val safe =
            SafeArchivePath.normalize(
                logicalPath,
            )
        if (!safe.ok) throw ArchiveError.DangerousFileBlocked("unsafe staging path")
        val candidate = File(root, safe.normalizedPath)
        if (!candidate.canonicalFile.toPath().startsWith(root.canonicalFile.toPath())) {
            throw ArchiveError.DangerousFileBlocked("staging path escapes private root")
        }
        return candidate
    }

    private fun snapshotSource(
        source: ArchiveSource,
        policy: ArchivePolicy,
        isCancelled: () -> Boolean,
    ): File {
        // The temp file is deleted on any failure here. On success the caller owns it and deletes
        // it in its finally block.
        val snapshot =
            Files.createTempFile(
                "saz-engine-source-",
                ".saz",
            ).toFile()
        return try {
            source.openInput().use { input ->
                snapshot.outputStream().buffered().use { output ->
                    val buffer = ByteArray(8192)
                    var total = 0L
                    while (true) {
                        if (isCancelled()) {
                            throw ArchiveError.Cancelled()
                        }
                        val read =
                            input.read(
                                buffer,
                            )
                        if (read < 0) {
                            break
                        }
                        total += read
                        // The copy is capped by DEFAULT_MAX_TOTAL_SIZE whatever the request policy
                        // says. The check runs before each write, so the snapshot never exceeds
                        // the cap.
                        if (total > DEFAULT_MAX_TOTAL_SIZE) {
                            throw ArchiveError.SizeLimitExceeded(
                                "input archive exceeds raw source size limit",
                            )
                        }
                        output.write(buffer, 0, read)
                    }
                }
            }
            snapshot
        } catch (error: Throwable) {
            runCatching { snapshot.delete() }
            throw error
        }
    }

    /** Conservative full-archive validation for both metadata-only and verify-only reads. */
    private fun validateArchiveInfo(info: SazFormat.ArchiveInfo, policy: ArchivePolicy) {
        // Checks run in entry order and stop at the first violation: entry count, names already in
        // normalized form, case-insensitive uniqueness, per-entry size and a running total.
        if (info.entries.size > policy.maxFiles) {
            throw ArchiveError.TooManyFiles(
                "archive contains ${info.entries.size} entries; limit is ${policy.maxFiles}",
            )
        }
        val logicalPaths = HashSet<String>()
        var totalBytes = 0L
        for (entry in info.entries) {
            val path =
                SafeArchivePath.normalize(entry.name, 240, 24)
            // A name that normalize would rewrite in any way is rejected, even if the rewritten
            // form would be safe.
            if (!path.ok || path.normalizedPath != entry.name) {
                throw ArchiveError.DangerousFileBlocked(
                    "unsafe archive entry '${entry.name}': ${path.reasons.joinToString(", ")}",
                )
            }
            // Reject entries whose normalized paths collide case-insensitively.
            val collisionKey =
                path.normalizedPath.lowercase(
                    Locale.ROOT,
                )
            // Example: "Docs/A.txt" and "docs/a.txt" share the key "docs/a.txt", so the second is
            // rejected.
            if (!logicalPaths.add(collisionKey)) {
                throw ArchiveError.DuplicateArchiveEntry("duplicate normalized archive path")
            }
            if (entry.size < 0 || entry.size > policy.maxEntrySize) {
                throw ArchiveError.SizeLimitExceeded(
                    "archive entry exceeds the configured size limit",
                )
            }
            // addExact turns a long overflow into SizeLimitExceeded instead of letting the sum
            // wrap negative and slip under the limit.
            totalBytes = try {
                Math.addExact(totalBytes, entry.size)
            } catch (overflow: ArithmeticException) {
                throw ArchiveError.SizeLimitExceeded("archive total size overflow")
            }
            if (totalBytes > policy.maxTotalExtractSize) {
                throw ArchiveError.SizeLimitExceeded("archive total exceeds the configured size limit")
            }
        }
        // A file path may not also be an ancestor directory of another entry; checked case-insensitively.
        val names = info.entries.map(::toEntryInfo)
        val collisionKeys = names.mapTo(HashSet()) { it.lowercase(Locale.ROOT) }
        for (name in names) {
            // Example: with entries "docs" and "docs/readme.txt", the ancestor "docs" of the
            // second is a key of the first, and the archive is rejected.
            val parts = name.split('/')
            var prefix = ""
            for (part in parts.dropLast(1)) {
                prefix = if (prefix.isEmpty()) part else "$prefix/$part"
                if (prefix.lowercase(Locale.ROOT) in collisionKeys) {
                    throw ArchiveError.DuplicateArchiveEntry("file conflicts with directory path")
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // shared helpers
    // ------------------------------------------------------------------

    /** Map internal parser metadata to the public manifest without exposing parser/private types. */
    private fun buildManifest(info: SazFormat.ArchiveInfo): ArchiveManifest = ArchiveManifest(
        formatVersion = 2,
        createdAtEpochSeconds = runCatching { Instant.parse(info.createdAt).epochSecond }.getOrDefault(0L),
        fileCount = info.entries.size,
        encryptionAlgorithm = "AES-256-GCM",
        kdfAlgorithm = "PBKDF2WithHmacSHA256",
        compressionMode = info.compressionMode,
        privacyLevel = PrivacyLevel.values().getOrElse(info.privacyLevel - 1) { PrivacyLevel.ENCRYPTED_STRUCTURE },
        integrityEnabled = true,
        engineVersion = info.engineVersion,
    )

    /**
     * SMART needs more than half the bytes already compressed. 60 of 100 gives 120 > 100, while 50
     * of 100 gives exactly 100 and stays BALANCED.
     */
    private fun recommendMode(totalBytes: Long, alreadyCompressedBytes: Long): CompressionMode {
        if (totalBytes <= 0L) return CompressionMode.BALANCED
        return if (alreadyCompressedBytes * 2L > totalBytes) CompressionMode.SMART else CompressionMode.BALANCED
    }

    /**
     * The when has no else branch, so a new FileCategory value will not compile until it gets a
     * ratio here.
     */
    private fun estimatedRatioFor(category: FileCategory): Float = when (category) {
        FileCategory.TEXT -> 0.35f
        FileCategory.PHOTO, FileCategory.VIDEO, FileCategory.COMPRESSED -> 1.0f
        FileCategory.DOCUMENT -> 0.7f
        FileCategory.OTHER -> 0.85f
    }

    /** Rough per-MiB and per-file overhead model, used for size estimation only. */
    private fun estimateOverheadBytes(fileCount: Int, totalBytes: Long): Long {
        // Charges one unit per whole MiB plus one per file, 28 bytes each, over a 4096-byte base.
        // Example: 3 files totalling 10 MiB give 4096 + 13 * 28 = 4460.
        val chunks = totalBytes / 1_048_576L + fileCount.toLong()
        return 4096L + chunks * 28L
    }

    /**
     * Group sources by content fingerprint and apply [policy]: warn about duplicate groups, or keep
     * only the first source of each group.
     */
    private fun applyDuplicationPolicy(sources: List<ArchiveSource>, policy: DuplicationPolicy, archivePolicy: ArchivePolicy, cancelled: () -> Boolean): DuplicationOutcome {
        // KEEP_ALL returns before any source is opened. Every other policy reads each source fully
        // here, on top of the later write pass.
        if (policy == DuplicationPolicy.KEEP_ALL) return DuplicationOutcome(sources, 0, emptyList())
        val hashes = sources.map { fingerprint(it, archivePolicy, cancelled) }
        // Groups source indices by fingerprint and keeps only groups with more than one member.
        val groups = sources.indices.groupBy { itemAt(hashes, it) }.values.filter { it.size > 1 }
        return when (policy) {
            DuplicationPolicy.WARN_ONLY ->
                DuplicationOutcome(
                    sources,
                    0,
                    groups.map {
                        ArchiveWarning("duplicate.detected", "Duplicate group (${it.size} files): ${it.joinToString(", ") { i -> sources[i].logicalPath }}")
                    },
                )
            DuplicationPolicy.DEDUPLICATE -> {
                val seen = HashSet<String>()
                // add returns false for a fingerprint already seen, so the first source of each
                // group in input order is kept. Fingerprints [a, b, a] keep indices 0 and 1 and
                // skip one.
                val kept =
                    sources.filterIndexed { index, _ ->
                        hashes[index].let(seen::add)
                    }
                DuplicationOutcome(kept, sources.size - kept.size, emptyList())
            }
            else -> DuplicationOutcome(sources, 0, emptyList())
        }
    }

    /**
     * Returns the sources to archive, the number dropped as duplicates and any duplicate warnings
     * to createInternal.
     */
    class DuplicationOutcome(val sources: List<ArchiveSource>, val skipped: Int, val warnings: List<ArchiveWarning>)

    /**
     * The fingerprint is the byte count and the hex SHA-256 joined by a colon, so a match needs
     * equal length and equal digest. Cancellation is checked before every 64 KiB read, and the
     * read stops once maxEntrySize is passed.
     */
    private fun fingerprint(source: ArchiveSource, policy: ArchivePolicy, cancelled: () -> Boolean): String {
        val md = MessageDigest.getInstance("SHA-256")
        var size = 0L
        val buffer = ByteArray(65536)
        source.openInput().use { input ->
            while (true) {
                if (cancelled()) throw ArchiveError.Cancelled()
                val read = input.read(buffer)
                if (read < 0) break
                size += read
                if (size > policy.maxEntrySize) {
                    throw ArchiveError.SizeLimitExceeded(
                        "file '${source.logicalPath}' exceeds the maximum entry size",
                    )
                }
                md.update(buffer, 0, read)
            }
        }
        return "$size:" + md.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * Only backslashes become forward slashes; no other normalization is done.
     */
    private fun normalizeSeparators(logicalPath: String) = logicalPath.replace('\\', '/')

    private fun deleteTree(file: File) {
        // Deletion failures are swallowed, so cleanup in a finally block never replaces the error
        // already in flight.
        runCatching {
            file.deleteRecursively()
        }
    }

    /** Run [block], translating typed [ArchiveError]s (and any other throwable) into a Failure. */
    private inline fun <T> guarded(block: () -> T): EngineResult<T> = try {
        EngineResult.Success(block())
    } catch (error: ArchiveError) {
        EngineResult.Failure(error)
    } catch (error: Throwable) {
        EngineResult.Failure(ArchiveError.Unknown(error.message ?: error.javaClass.simpleName, error))
    }

    companion object {
        /**
         * Constants: a 2 GiB entry limit and an 8 GiB total. The total also caps the raw snapshot
         * that extraction copies.
         */
        const val DEFAULT_MAX_ENTRY_SIZE: Long = 2_147_483_648L
        const val DEFAULT_MAX_TOTAL_SIZE: Long = 8_589_934_592L
        /**
         * Bounds create's estimated part count; MIN_SPLIT_SIZE_BYTES is the smallest split size
         * accepted.
         */
        const val MAX_SPLIT_PARTS: Long = 999L
        const val MIN_SPLIT_SIZE_BYTES: Long = 1_048_576L

        // Bodies of the callbacks the engine hands to SazFormat, kept as statics so the Java
        // callback classes can share them.

        /** Cancellation checks of [create]: duplicate scan, write and verify-after-create. */
        @JvmStatic
        fun validateTarget(request: CreateArchiveRequest): Boolean = request.cancellation?.isCancellationRequested == true

        /**
         * validateSources and validateOptions delegate to validateTarget, so the scan, write and
         * verify phases all read the same cancellation flag.
         */
        @JvmStatic
        fun validateSources(request: CreateArchiveRequest): Boolean = validateTarget(request)

        @JvmStatic
        fun validateOptions(request: CreateArchiveRequest): Boolean = validateTarget(request)

        /** Cancellation checks of [extract]: snapshot copy and decrypt. */
        @JvmStatic
        fun extractArchive(request: ExtractArchiveRequest): Boolean = request.cancellation?.isCancellationRequested == true

        /**
         * Both extract phases share one flag, and a request with no cancellation object never
         * cancels.
         */
        @JvmStatic
        fun extractArchiveFallback(request: ExtractArchiveRequest): Boolean = extractArchive(request)

        /**
         * Used only by full verification; the QUICK path passes no cancellation check.
         */
        @JvmStatic
        fun verifyArchive(request: VerifyArchiveRequest): Boolean = request.cancellation?.isCancellationRequested == true

        /**
         * Called from each format source's lambda, so a stream is opened only when SazFormat asks
         * for that source.
         */
        @JvmStatic
        fun readArchive(source: ArchiveSource): InputStream = source.openInput()

        /**
         * Reports a create event with the readable source count; returns null when no listener is
         * set.
         */
        @JvmStatic
        fun onCreateProgress(request: CreateArchiveRequest, sources: List<*>, path: String, done: Long, total: Long): Unit? =
            request.progress?.onProgress(ProgressEvent("create", path, 0, sources.size, done, total))

        /**
         * These events come while entries are decrypted into staging, before the separate
         * "publish" events of the copy to the target.
         */
        @JvmStatic
        fun onExtractProgress(request: ExtractArchiveRequest, entries: List<*>, path: String, done: Long, total: Long): Unit? =
            request.progress?.onProgress(ProgressEvent("staging", path, 0, entries.size, done, total))

        /** Verify-after-create keeps nothing of a finished entry. */
        @JvmStatic
        fun writeEntry(entry: SazFormat.Entry, out: OutputStream): Unit? = Unit

        /** Verify keeps nothing of a finished entry. */
        @JvmStatic
        fun streamEntry(entry: SazFormat.Entry, out: OutputStream): Unit? = Unit

        /**
         * Opens the staging output of a selected entry. Entries are written to a ".partial"
         * sibling and renamed only when the entry completes, so a file at the final name means a
         * finished entry; extract's isFile check relies on this.
         */
        @JvmStatic
        fun extractEntry(
            selected: Set<String>,
            engine: SazEngineImpl,
            staging: File,
            streams: LinkedHashMap<String, Pair<File, BufferedOutputStream>>,
            entry: SazFormat.Entry,
        ): OutputStream? {
            // Unselected entries get no stream, and the staged path passes the same containment
            // check used afterwards.
            if (entry.name !in selected) return null
            val stagedFile = engine.safeStagingFile(staging, entry.name)
            stagedFile.parentFile?.mkdirs()
            val partial = File(stagedFile.parentFile, stagedFile.name + ".partial")
            // The stream is registered before it is returned, so extract's finally block can close
            // it if decryption stops mid-entry.
            return FileOutputStream(partial).buffered().also { streams[entry.name] = partial to it }
        }

        /** Closes a finished entry and moves its ".partial" file to the final staging name. */
        @JvmStatic
        fun writeEntry(
            streams: LinkedHashMap<String, Pair<File, BufferedOutputStream>>,
            engine: SazEngineImpl,
            staging: File,
            entry: SazFormat.Entry,
            out: OutputStream,
        ): Unit? {
            // Closing flushes the buffered data first. Removing the map entry keeps the finally
            // block from closing it a second time.
            out.close()
            val partial = streams.remove(entry.name)?.first
                ?: throw ArchiveError.ArchiveVerificationFailed("missing staged entry state")
            val final = engine.safeStagingFile(staging, entry.name)
            try {
                // Tries an atomic move first and falls back to a plain move when the file system
                // does not support one.
                Files.move(partial.toPath(), final.toPath(), StandardCopyOption.ATOMIC_MOVE)
            } catch (unsupported: AtomicMoveNotSupportedException) {
                Files.move(partial.toPath(), final.toPath())
            }
            return Unit
        }

        /**
         * Both helpers return the entry name: toEntryName builds extract's selection set and
         * toEntryInfo the name list for the directory-conflict check.
         */
        @JvmStatic
        fun toEntryName(entry: SazFormat.Entry): String = entry.name

        @JvmStatic
        fun toEntryInfo(entry: SazFormat.Entry): String = entry.name

        /**
         * Lets applyDuplicationPolicy group source indices by the fingerprint at each index.
         */
        @JvmStatic
        fun itemAt(items: List<*>, index: Int): Any? = items[index]
    }
}
