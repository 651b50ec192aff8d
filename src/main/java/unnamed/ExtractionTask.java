package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.ArchiveError;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import kotlin.Unit;

/**
 * Two task kinds share these fields: kind 0 (built by the seven-argument constructor taking
 * MainActivity) handles the outcome of an extraction started from the main screen. Kind 1 runs a
 * verified extraction. Each field is cast to a different type depending on kind.
 */
public final class ExtractionTask implements Transformer2 {
    // 0: handles the outcome of an extraction started from the main screen,
    // 1: runs a verified extraction with the password it is given
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Transformer2 callback;
    public final Object sixth;

    public ExtractionTask(PreviewController previewController, ArchiveResult archiveResult, ExtractMode extractMode, ArchiveSource2 archiveSource2, ResultSupplier archiveProviderSupplier, BooleanTaskSupplier booleanTaskSupplier, Transformer2 transformer2) {
        this.kind = 1;
        this.first = previewController;
        this.second = archiveResult;
        this.third = extractMode;
        this.fourth = archiveSource2;
        this.fifth = archiveProviderSupplier;
        this.sixth = booleanTaskSupplier;
        this.callback = transformer2;
    }

    @Override
    public final Object transform(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    MainActivity mainActivity = (MainActivity) this.first;
                    SafeEntry safeEntry = (SafeEntry) this.second;
                    String name = safeEntry.name;
                    Navigator navigator = (Navigator) this.third;
                    String archiveName = (String) this.fourth;
                    File outputDir = (File) this.fifth;
                    Uri uri = (Uri) this.sixth;
                    Object value = ((Result2) obj).value;
                    Throwable error = Result2.exceptionOrNull(value);
                    // A null error means the result holds the extracted File.
                    if (error == null) {
                        File extracted = (File) value;
                        mainActivity.rememberArchive(name);
                        ArchiveUtils.previewFile(mainActivity, extracted, name, navigator);
                    } else {
                        try {
                            // The partial output directory is removed before reporting. Any
                            // failure of the removal is swallowed so the error still reaches the
                            // user.
                            PathUtils.deleteRecursively(outputDir);
                        } catch (Throwable ignored) {
                        }
                        mainActivity.setStatus(mainActivity.formatString("status.error", mainActivity.errorMessage(error)));
                        // A wrong password reopens the password prompt, with a deferred retry of
                        // the same archive and entry. Other errors only show a message.
                        if (ArchiveUtils2.isPasswordFailure(error)) {
                            String message = mainActivity.localized("archive.password.wrong");
                            MainActivity.promptPassword(mainActivity, archiveName, message, null, new ArchiveStepFunction(this.callback, mainActivity, uri, archiveName, safeEntry, navigator, 4), 4);
                        } else {
                            mainActivity.showError(mainActivity.errorMessage(error));
                        }
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    PreviewController previewController = (PreviewController) this.first;
                    ArchiveResult archiveResult = (ArchiveResult) this.second;
                    ExtractMode extractMode = (ExtractMode) this.third;
                    ArchiveSource2 archiveSource2 = (ArchiveSource2) this.fourth;
                    ResultSupplier archiveProviderSupplier = (ResultSupplier) this.fifth;
                    BooleanTaskSupplier cancelled = (BooleanTaskSupplier) this.sixth;
                    char[] archivePassword = (char[]) obj;
                    PreviewLoader extractionContext = (PreviewLoader) previewController.previewLoader.getValue();
                    ArchivePolicy archivePolicy = PreviewController.newDefaultOptions();
                    String stagingFailedMessage = (String) previewController.strings.transform("error.staging.failed");
                    String publishFailedMessage = (String) previewController.strings.transform("error.publish.failed");
                    ConvertingConsumer convertingConsumer = new ConvertingConsumer(this.callback, previewController, 0);
                    File cacheDir = extractionContext.cacheDir;
                    MainActivityInvoker stringBundle = extractionContext.strings;
                    Iterable entries = archiveResult.entries;
                    ArrayList highRiskEntries = new ArrayList();
                    for (Object element : entries) {
                        ArchiveEntry archiveEntry = (ArchiveEntry) element;
                        // High-risk files that are neither directories nor blocked. In safe-only
                        // mode they are reported as skipped.
                        if (!archiveEntry.directory && !archiveEntry.blocked && archiveEntry.riskLevel == RiskLevel2.HIGH) {
                            highRiskEntries.add(element);
                        }
                    }
                    List selectedEntries = new ArrayList();
                    // Ordinal 0 selects every non-directory, non-blocked entry except high-risk
                    // ones. Ordinal 1 also includes high-risk entries. Any other mode fails.
                    int ordinal = extractMode.ordinal();
                    if (ordinal == 0) {
                        for (Object next : entries) {
                            ArchiveEntry archiveEntry = (ArchiveEntry) next;
                            if (!archiveEntry.directory && !archiveEntry.blocked && archiveEntry.riskLevel != RiskLevel2.HIGH) {
                                selectedEntries.add(next);
                            }
                        }
                    } else if (ordinal == 1) {
                        for (Object next : entries) {
                            ArchiveEntry archiveEntry = (ArchiveEntry) next;
                            if (!archiveEntry.directory && !archiveEntry.blocked) {
                                selectedEntries.add(next);
                            }
                        }
                    } else {
                        ArchiveErrors.throwArchiveRuntime();
                        return null;
                    }
                    List emptyList = EmptyLists.INSTANCE;
                    // High-risk entries are reported as skipped only in safe-only mode
                    List paths;
                    if (extractMode == ExtractMode.SAFE_ONLY) {
                        ArrayList highRiskPaths = new ArrayList(CollectionUtils3.sizeOrDefault(highRiskEntries));
                        for (Object entry : highRiskEntries) {
                            highRiskPaths.add(((ArchiveEntry) entry).normalizedPath);
                        }
                        paths = highRiskPaths;
                    } else {
                        paths = emptyList;
                    }
                    // With nothing selected, no copy is made and an ok report is returned. It has
                    // zero counts and lists the skipped and blocked paths.
                    if (selectedEntries.isEmpty()) {
                        stringBundle.transform("no-safe-entries: nothing selected for extraction (mode=" + extractMode + ")");
                        List blockedEntries = new ArrayList();
                        for (Object element : entries) {
                            if (((ArchiveEntry) element).blocked) {
                                blockedEntries.add(element);
                            }
                        }
                        ArrayList blockedPaths = new ArrayList(CollectionUtils3.sizeOrDefault(blockedEntries));
                        for (Object entry : blockedEntries) {
                            blockedPaths.add(((ArchiveEntry) entry).normalizedPath);
                        }
                        ExtractionReport extractionReport = new ExtractionReport(true, 0, 0, 0, paths, blockedPaths, emptyList, emptyList, "", null, 1536);
                        return new PartialSuccess(extractionReport, paths);
                    }
                    ArchiveHashResult archiveHashResult = archiveResult.identity;
                    // Preflight must have recorded size and hash, otherwise there is nothing to
                    // verify the copy against.
                    if (archiveHashResult == null) {
                        throw new ArchiveError.ArchiveVerificationFailed("Preflight archive identity is unavailable", null, 2, null);
                    }
                    // The temp copy lives in the cache directory and is deleted in the outer
                    // finally on every path, including cancellation and verification failure.
                    File tempFile = File.createTempFile("saz-extract-source-", ".archive", cacheDir);
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                        Closeable closeable = (Closeable) archiveSource2.open.get();
                        long copiedBytes = 0L;
                        // Copy the archive to a private temp file while hashing it
                        try {
                            InputStream inputStream = (InputStream) closeable;
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(Objects.requireNonNull(tempFile)), 8192);
                            try {
                                byte[] buffer = new byte[8192];
                                while (true) {
                                    // Cancellation is polled before every 8192-byte read, so it
                                    // takes effect within one chunk.
                                    if ((Boolean) cancelled.get()) {
                                        throw new ArchiveError.Cancelled();
                                    }
                                    int read = inputStream.read(buffer);
                                    if (read < 0) {
                                        break;
                                    }
                                    copiedBytes += read;
                                    // The limit is 8 × 1024³ = 8,589,934,592 bytes. It is checked
                                    // before writing, so the chunk that crosses it never reaches
                                    // the copy.
                                    if (copiedBytes > 8589934592L) {
                                        throw new ArchiveError.SizeLimitExceeded("raw archive exceeds the configured source limit");
                                    }
                                    bufferedOutputStream.write(buffer, 0, read);
                                    messageDigest.update(buffer, 0, read);
                                }
                            } catch (Throwable th) {
                                ArchivePreviewUi.closeFinally(bufferedOutputStream, th);
                                throw th;
                            }
                            bufferedOutputStream.close();
                        } catch (Throwable th) {
                            ArchivePreviewUi.closeFinally(closeable, th);
                            throw th;
                        }
                        ArchivePreviewUi.closeFinally(closeable, null);
                        // The copy must match the identity recorded during preflight
                        byte[] digest = messageDigest.digest();
                        String actualHex = ByteArrays.toHex(digest, new ValueConverter(16));
                        // Both byte count and SHA-256 must match. The hex comparison ignores case.
                        if (copiedBytes != archiveHashResult.sizeBytes || !actualHex.equalsIgnoreCase(archiveHashResult.sha256Hex)) {
                            throw new ArchiveError.ArchiveVerificationFailed("Archive bytes changed after preflight verification", null, 2, null);
                        }
                        // Everything after this reads the verified copy, not the original source,
                        // so the bytes tested and extracted are exactly the bytes hashed.
                        ArchiveSource2 verifiedSource = new ArchiveSource2(archiveSource2.displayName, new StreamOpener(tempFile, 3));
                        List entryList = (List) extractionContext.client.transform(verifiedSource);
                        ArrayList selectedPaths = new ArrayList(CollectionUtils3.sizeOrDefault(selectedEntries));
                        for (Object entry : selectedEntries) {
                            selectedPaths.add(((ArchiveEntry) entry).normalizedPath);
                        }
                        Set selectedPathSet = CollectionUtils.toSet(selectedPaths);
                        convertingConsumer.transform(new Progress2(Stage.PRE_TEST, 0L, 14));
                        // The test pass covers only the selected paths. A failed test becomes
                        // WrongPassword when a password was required, otherwise CorruptedArchive.
                        ArchiveResult testResult = ArchiveTester.testFromStream$default(new ArchiveTester(extractionContext.engine, archivePolicy, entryList), verifiedSource, archivePassword, new StageEventSender(convertingConsumer, 0), cancelled, selectedPathSet, false, 32);
                        if (!testResult.safe) {
                            if (testResult.passwordRequired) {
                                throw new ArchiveError.WrongPassword(null, 1, null);
                            }
                            throw new ArchiveError.CorruptedArchive(null, 1, null);
                        }
                        convertingConsumer.transform(new Progress2(Stage.STAGING, 0L, 14));
                        StagingVerificationResult stagingResult = new ArchiveExtractor(cacheDir, entryList, archivePolicy)
                                .extract(verifiedSource, new ArchiveExtractionPlan(archiveResult, selectedEntries), archivePassword, new StageEventSender(convertingConsumer, 1), cancelled);
                        File stagingRoot = stagingResult.stagingRoot;
                        // A non-empty verification result means missing files or size mismatches.
                        // Staging is discarded and nothing is published.
                        if (!stagingResult.isEmpty()) {
                            PathUtils.deleteRecursively(stagingRoot);
                            return new ExtractionFailure(stagingFailedMessage, "missing=" + stagingResult.missingFiles + ", size=" + stagingResult.sizeMismatches);
                        }
                        convertingConsumer.transform(new Progress2(Stage.PUBLISH, stagingResult.expectedCount, 6));
                        ExtractionReport report;
                        // The staging root is deleted whether publishing succeeds, reports
                        // failures or throws.
                        try {
                            report = ArchiveUtils2.scanArchive(stagingResult, (ArchiveProvider) archiveProviderSupplier.get());
                            stringBundle.transform("Final report: " + report.toJson());
                            if (!report.ok) {
                                return new ExtractionFailure(publishFailedMessage, "Failed: " + CollectionUtils.joinToString(report.failedFiles, null, null, null, null, 63));
                            }
                        } finally {
                            PathUtils.deleteRecursively(stagingRoot);
                        }
                        // Skipped high-risk paths turn a full success into a partial one.
                        return paths.isEmpty() ? new ExtractionSuccess(report) : new PartialSuccess(report, paths);
                    } finally {
                        tempFile.delete();
                    }
                }
            }
        } catch (Throwable t) {
            // Checked exceptions from I/O and hashing propagate unchanged through transform.
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a kind 0 task.
     */
    public ExtractionTask(MainActivity mainActivity, SafeEntry safeEntry, Navigator navigator, String str, File file, Transformer2 transformer2, Uri uri) {
        this.kind = 0;
        this.first = mainActivity;
        this.second = safeEntry;
        this.third = navigator;
        this.fourth = str;
        this.fifth = file;
        this.callback = transformer2;
        this.sixth = uri;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
