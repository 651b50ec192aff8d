/*
 * Builds one archive end to end: it validates the request, scans the sources into entries and
 * writes them to a uniquely named temp file. The mode's ordinal picks the writer and verifier,
 * which are either ZipArchiver or Saz2Archives with a portable or device-locked store. The temp
 * file is verified against the expected entry paths and then handed to FilePublisher, which copies
 * it to the output URI under the plan's conflict policy. Every path ends in an
 * ArchiveCreationResult, and a shared finally block wipes the password and device key and deletes
 * the temp file.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.archive.ErrorMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Main coordinator for a single archive creation job.
 *
 * Pipeline:
 *   1. Scan entries
 *   2. Write to a temp file in the output directory
 *   3. Verify temp archive using the list of written entry paths.
 *   4. Publish temp → output URI (with the plan's conflict policy)
 *   5. Cleanup temp (finally block)
 */
public final class ArchiveWriter {

    /**
     * Shared by the scanner and publisher built in the constructor, and used directly by
     * openEntryStream for SAF file sources.
     */
    public final ContentResolver resolver;
    public final DocumentTreeScanner collector;
    public final FilePublisher publisher;

    public final Uri outputUri;
    public final String archiveName;
    public final File outputDir;
    /**
     * Only consulted when the plan's mode is SAZ2_DEVICE_LOCKED, to fetch the device key bytes.
     */
    public final MainActivityTask keyProvider;

    /**
     * The scanner and publisher are created here from the same resolver, so one writer instance
     * serves one output target and name.
     */
    public ArchiveWriter(final ContentResolver resolver, final Uri outputUri, final String archiveName, final File outputDir, final MainActivityTask keyProvider) {
        this.resolver = resolver;
        this.outputUri = outputUri;
        this.archiveName = archiveName;
        this.outputDir = outputDir;
        this.keyProvider = keyProvider;
        this.collector = new DocumentTreeScanner(resolver);
        this.publisher = new FilePublisher(resolver);
    }

    /**
     * Run the full archive creation operation for the given plan.
     *
     * @param plan request (mode, sources, options, conflict policy)
     * @param password encryption password
     * @param isCancelled returns true when cancellation is requested
     * @param callback2 progress reporter
     * @return an ArchiveCreationResult describing the outcome
     */
    public final ArchiveCreationResult createArchive(final ArchiveRequest plan, final char[] password, final BooleanTaskSupplier isCancelled, final FunctionAdapter callback2) {
        // These locals start in their failure defaults and are only overwritten on the success
        // path before the result is built.
        Outcome resultStatus = Outcome.FAILED;
        String message = "";
        String resultUriRaw = null;
        String resultName = null;
        String resultDisplayLocation = null;
        int writtenCount = 0;
        int skippedCount = 0;
        boolean verified = false;
        ArchivePhase phase;
        final ArchiveVariant mode = plan.mode;
        int elimWarningCount = 0;
        long totalInputBytes = 0L;
        // The progress adapter's arg is expected to be an ExecutableTask; any other type throws
        // ClassCastException, which the Throwable handler reports as FAILED.
        final ExecutableTask callback = (ExecutableTask) callback2.arg;

        File tempFile = null;
        // Declared outside the try so the finally block can wipe the key whatever way the method
        // exits.
        byte[] keyBytes = null;

        try {
            // ── Validate request ─────────────────────────────────────────
            validateRequest(plan, password);

            // ── Step 0: Device-locked archives need the device key ───────
            if (mode == ArchiveVariant.SAZ2_DEVICE_LOCKED) {
                keyBytes = (byte[]) keyProvider.get();
            }
            // Cancellation is polled between stages rather than interrupted, so each stage runs to
            // completion before the next check.
            if ((Boolean) isCancelled.get()) throw new ArchiveError.Cancelled();

            // ── Step 1: Scan entries ─────────────────────────────────────
            callback.callback.transform(new ArchiveJobProgress(ArchivePhase.COLLECTING_ENTRIES.name(), "", 0L, -1L, 0, 0, 192));
            // The scanner also receives the cancellation supplier, so a long directory walk can
            // stop early.
            final ArrayList<ScanEntry> entries = collector.scanEntries(plan.getSources(), plan, isCancelled);
            final List<ScanEntry> filteredEntries = new ArrayList<>();
            for (final ScanEntry entry : entries) {
                // Directories and blocked entries are left out of this list, which drives the
                // expected paths and the fallback written count.
                if (entry.isDirectory || entry.blocked) {
                    continue;
                }
                filteredEntries.add(entry);
            }
            // Check if no files found; an empty result is only accepted when some entries were skipped
            if (filteredEntries.isEmpty()) {
                boolean found = false;
                for (final ScanEntry entry2 : entries) {
                    if (entry2.blocked) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new ArchiveError.ArchiveCreationFailed(
                            "No files to archive \u2014 sources list is empty or all entries were excluded",
                            null, 2, null);
                }
            }

            // ── Step 2: Prepare temp file ────────────────────────────────
            if (!outputDir.exists()) {
                // Creates the directory and any missing parents when it does not exist yet.
                outputDir.mkdirs();
            }
            // A random UUID after the operation id keeps two runs with the same id from sharing a
            // temp name, e.g. "op7-<uuid>.tmp".
            tempFile = new File(outputDir, plan.operationId + "-" + UUID.randomUUID() + ".tmp");

            if ((Boolean) isCancelled.get()) throw new ArchiveError.Cancelled();

            final Object resultObj;
            switch (mode.ordinal()) {
                case 0: {
                    // ── Step 3: Write archive to temp ───────────────────
                    final TaskFunction onProgress = new TaskFunction(this, 0);

                    // The plain branch passes an empty password and false, and like every branch
                    // it receives the full scanned list, including directories and blocked
                    // entries.
                    resultObj = ZipArchiver.writeArchive(
                            tempFile,
                            entries,
                            new char[0],
                            false,
                            onProgress,
                            isCancelled,
                            callback2,
                            plan.getMaxEntrySize(),
                            plan.getMaxTotalSize());
                    break;
                }
                case 1:
                    resultObj = ZipArchiver.createEncryptedArchive(
                            tempFile,
                            entries,
                            password,
                            new TaskFunction(this, 1),
                            isCancelled,
                            callback2,
                            plan.getMaxEntrySize(),
                            plan.getMaxTotalSize());
                    break;
                case 2:
                    // Portable store with no key, so the archive depends only on the password.
                    resultObj = Saz2Archives.createArchive(
                            tempFile,
                            entries,
                            password,
                            StorageMode.Portable,
                            null,
                            plan.getMaxEntrySize(),
                            plan.getMaxTotalSize(),
                            new TaskFunction(this, 2),
                            isCancelled,
                            callback2);
                    break;
                case 3:
                    // keyBytes was loaded in step 0 only for SAZ2_DEVICE_LOCKED; this branch
                    // passes it as the device key.
                    resultObj = Saz2Archives.createArchive(
                            tempFile,
                            entries,
                            password,
                            StorageMode.DeviceLocked,
                            keyBytes,
                            plan.getMaxEntrySize(),
                            plan.getMaxTotalSize(),
                            new TaskFunction(this, 3),
                            isCancelled,
                            callback2);
                    break;
                default:
                    throw new ArchiveRuntimeException();
            }

            // Extract sizes and skipped count
            if (resultObj instanceof CreationStats2) {
                writtenCount = ((CreationStats2) resultObj).getWrittenCount();
            } else if (resultObj instanceof CreationStats) {
                writtenCount = ((CreationStats) resultObj).getWrittenCount();
            } else {
                writtenCount = filteredEntries.size();
            }

            if (resultObj instanceof CreationStats2) {
                skippedCount = ((CreationStats2) resultObj).getSkippedCount();
            } else if (resultObj instanceof CreationStats) {
                skippedCount = ((CreationStats) resultObj).getSkippedCount();
            } else {
                if (entries.isEmpty()) {
                    skippedCount = 0;
                } else {
                    int skipCount = 0;
                    for (final ScanEntry e : entries) {
                        if (!e.blocked) continue;
                        // A pre-incremented count below zero means int overflow, which is reported
                        // via throwCountOverflow; the throw null after it is never reached.
                        if (++skipCount < 0) {
                            CollectionUtils2.throwCountOverflow();
                            throw null;
                        }
                    }
                    // Example: entries of three files with one blocked gives skippedCount 1 when
                    // the writer returns no stats.
                    skippedCount = skipCount;
                }
            }

            if (resultObj instanceof CreationStats2) {
                totalInputBytes = ((CreationStats2) resultObj).getTotalInputBytes();
            } else if (resultObj instanceof CreationStats) {
                totalInputBytes = ((CreationStats) resultObj).getTotalInputBytes();
            } else {
                totalInputBytes = 0L;
            }

            if ((Boolean) isCancelled.get()) throw new ArchiveError.Cancelled();

            // ── Step 4: Verify temp archive ──────────────────────────────
            phase = ArchivePhase.VERIFYING_TEMP;
            callback.callback.transform(new ArchiveJobProgress(phase.name(), "", 0L, -1L, 0, 0, 192));

            // Expected paths come only from filtered entries, so verification checks regular,
            // unblocked files only.
            final ArrayList<String> expectedPaths = new ArrayList<>(CollectionUtils3.sizeOrDefault(filteredEntries));

            int countChunks2 = filteredEntries.size();
            for (int i_chunks = 0; i_chunks < countChunks2; i_chunks++) {
                final ScanEntry chunk = filteredEntries.get(i_chunks);
                expectedPaths.add(chunk.path);
            }

            // Each verifier mirrors its writer branch, reusing the same password, key and size
            // limits so the temp file is read back with the settings that produced it.
            switch (mode.ordinal()) {
                case 0:
                    ZipArchiver.verifyPlainArchive(tempFile, expectedPaths);
                    break;
                case 1:
                    ZipArchiver.verifyEncryptedArchive(tempFile, password, expectedPaths);
                    break;
                case 2:
                    Saz2Archives.verifyTempArchive(tempFile, password, null, expectedPaths,
                            plan.getMaxEntrySize(), plan.getMaxTotalSize());
                    break;
                case 3:
                    Saz2Archives.verifyTempArchive(tempFile, password, keyBytes, expectedPaths,
                            plan.getMaxEntrySize(), plan.getMaxTotalSize());
                    break;
                default:
                    throw new ArchiveRuntimeException();
            }

            // ── Step 5: Publish temp → output URI ────────────────────────
            if ((Boolean) isCancelled.get()) throw new ArchiveError.Cancelled();

            phase = ArchivePhase.PUBLISHING;
            callback.callback.transform(new ArchiveJobProgress(phase.name(), "", 0L, -1L, 0, 0, 192));

            final String mimeType;
            // Zip modes publish as application/zip and the Saz2 modes as a generic binary type.
            switch (mode.ordinal()) {
                case 0:
                case 1:
                    mimeType = "application/zip";
                    break;
                case 2:
                case 3:
                    mimeType = "application/octet-stream";
                    break;
                default:
                    throw new ArchiveRuntimeException();
            }

            // The plan's conflict policy decides what happens when the target name already exists.
            // The returned name and URI may therefore differ from archiveName.
            // Its result also tells whether the name was changed and gives the published SHA-256,
            // which fill the renamed-count and hash slots of the result below.
            final FilePublisher.WriteResult writeResult = publisher.write(
                    tempFile,
                    outputUri,
                    archiveName,
                    plan.getOutputDisplayName(),
                    mimeType,
                    plan.getConflictPolicy());

            // ── Step 6: Done ────────────────────────────────────────────
            phase = ArchivePhase.DONE;
            callback.callback.transform(new ArchiveJobProgress(phase.name(), "", 0L, -1L, 0, 0, 192));
            resultStatus = Outcome.SUCCESS;
            resultUriRaw = writeResult.getHandle().toString();
            resultName = writeResult.getFileName();
            // The flag stored in verified is the publisher's renamed flag, not the result of the
            // verification step.
            verified = writeResult.getRenamed();
            // The published SHA-256 from the publisher is carried as the display-location string
            // of the result.
            resultDisplayLocation = writeResult.getSha256();

            int elimCount = 0;
            // Counts blocked entries again, in the same way as the skipped-count fallback, to fill
            // the warning slot of the result.
            if (!entries.isEmpty()) {
                for (final ScanEntry e : entries) {
                    if (!e.blocked) continue;
                    if (++elimCount < 0) {
                        CollectionUtils2.throwCountOverflow();
                        throw null;
                    }
                }
            }
            elimWarningCount = elimCount;

            // Output size comes from the publisher's write result, while input bytes come from the
            // writer's stats or 0.
            return new ArchiveCreationResult(
                    resultStatus,
                    plan.operationId,
                    plan.mode,
                    resultName,
                    resultUriRaw,
                    writtenCount,
                    skippedCount,
                    verified ? 1 : 0,
                    elimWarningCount,
                    totalInputBytes,
                    writeResult.getSizeBytes(), // totalOutputBytes
                    resultDisplayLocation,
                    resultStatus == Outcome.SUCCESS,
                    message,
                    Objects.requireNonNull(Instant.now()),
                   0x00010000);

        } catch (final ArchiveError.Cancelled e) {
            // Reported with Outcome.CANCELLED and a CANCELLED progress event, unlike other archive
            // errors which report FAILED.
            phase = ArchivePhase.CANCELLED;
            callback.callback.transform(new ArchiveJobProgress(phase.name(), "", 0L, -1L, 0, 0, 192));
            resultStatus = Outcome.CANCELLED;
            message = ErrorMessages.defaultMessage(e);
            return buildFailureResult(plan, resultStatus, message);
        } catch (final ArchiveError e) {
            phase = ArchivePhase.FAILED;
            callback.callback.transform(new ArchiveJobProgress(phase.name(), "", 0L, -1L, 0, 0, 192));
            resultStatus = Outcome.FAILED;
            message = ErrorMessages.defaultMessage(e);
            return buildFailureResult(plan, resultStatus, message);
        } catch (final Throwable t) {
            phase = ArchivePhase.FAILED;
            callback.callback.transform(new ArchiveJobProgress(phase.name(), "", 0L, -1L, 0, 0, 192));
            resultStatus = Outcome.FAILED;
            // Unexpected throwables are wrapped so the message goes through the same formatter; a
            // null message becomes the text "Unexpected error: null".
            message = ErrorMessages.defaultMessage(new ArchiveError.ArchiveCreationFailed("Unexpected error: " + t.getMessage(), t));
            return buildFailureResult(plan, resultStatus, message);
        } finally {
            // The caller's password array is zeroed in place, so it cannot be reused after this
            // call returns.
            ByteArrays.fill(password, '\0');
            if (keyBytes != null) {
                ByteArrays.clear(keyBytes);
            }
            if (tempFile != null) {
                try {
                    // Runs on success too; by then the publisher has already returned, and any
                    // delete failure is ignored so it cannot mask the result.
                    tempFile.delete();
                } catch (Throwable throwable) {}
            }
        }
    }

    /**
     * Checks run in order: password for any non-ZIP mode, then a non-blank output name, then a
     * non-empty source list; the first failure wins. A null password or sources list throws
     * NullPointerException instead, which createArchive reports as an unexpected error.
     */
    public static void validateRequest(final ArchiveRequest plan, final char[] password) {
        try {
            if (plan.mode != ArchiveVariant.ZIP && password.length == 0) {
                throw new ArchiveError.ArchiveCreationFailed("Password is required", null, 2, null);
            }
            if (StringUtils.isBlank(plan.outputDisplayName)) {
                throw new ArchiveError.ArchiveCreationFailed("Output archive name is required", null, 2, null);
            }
            if (plan.sources.isEmpty()) {
                throw new ArchiveError.ArchiveCreationFailed("No sources provided", null, 2, null);
            }
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a fresh stream that the caller must close; SAF files open through the resolver and
     * workspace files open from their absolute path. Directory trees and unknown source types are
     * rejected.
     */
    public final InputStream openEntryStream(final ScanEntry entry) {
        try {
            final LabelProvider source = entry.origin;
            final String entryPath = entry.path;
            if (source instanceof SafFile) {
                final Uri uri = ((SafFile) source).uri;
                final InputStream stream = resolver.openInputStream(uri);
                // A null stream from the resolver is turned into a storage permission error naming
                // the entry path.
                if (stream == null) {
                    throw new ArchiveError.StoragePermissionIssue(
                            new IllegalStateException("openInputStream returned null for '" + entryPath + "'"));
                }
                return stream;
            } else if (source instanceof SafTree) {
                throw new ArchiveError.ArchiveCreationFailed(
                        "Cannot open stream for directory entry '" + entryPath + "'", null, 2, null);
            } else if (source instanceof WorkspaceFile) {
                // A missing or unreadable file surfaces as FileNotFoundException, rethrown
                // unchanged through sneakyThrow.
                return new FileInputStream(new File(((WorkspaceFile) source).absolutePath));
            } else {
                throw new ArchiveError.ArchiveCreationFailed(
                        "Unknown source for '" + entryPath + "'", null, 2, null);
            }
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Failure results reuse the requested display name, have no URI, hash or counts, and set the
     * success flag to false, so callers can rely on zero counters whenever the outcome is not
     * SUCCESS.
     */
    public static ArchiveCreationResult buildFailureResult(final ArchiveRequest plan, final Outcome status, final String message) {
        return new ArchiveCreationResult(
                status,
                plan.operationId,
                plan.mode,
                plan.outputDisplayName,
                null,
                0,
                0,
                0,
                0,
                0L,
                0L,
                null,
                false,
                message,
                Objects.requireNonNull(Instant.now()),
                0x00017FF0);
    }

    // Rethrows checked archive and I/O errors without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged
        // and this method never returns normally.
        throw (T) thrown;
    }
}
