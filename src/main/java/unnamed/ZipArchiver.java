/*
 * Builds ZIP archives from ScanEntry lists with zip4j, optionally AES-256 encrypted, and verifies
 * finished archives. createEncryptedArchive rejects an empty password and delegates to
 * writeArchive. writeArchive filters the entries and streams each one through a size-limited
 * stream that shares one byte counter. It reports progress, checks cancellation between entries,
 * and deletes the partial file on any failure. verifyEncryptedArchive and verifyPlainArchive check
 * the archive's validity and encryption flag. verifyEntries then compares entry names against the
 * expected list and reads every payload in full. Checked exceptions escape the public methods
 * undeclared through sneakyThrow.
 */
package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public final class ZipArchiver {

    /**
     * The empty-password check runs before any file is opened. Errors from either path are
     * rethrown unchanged.
     */
    public static CreationStats2 createEncryptedArchive(File file, ArrayList sources, char[] password, Transformer2 openSource, BooleanTaskSupplier isCancelled, FunctionAdapter onProgress, long maxEntrySize, long maxTotalSize) {
        try {
            if (password.length == 0) {
                throw new ArchiveError.ArchiveCreationFailed("Password is required for ZIP AES", null, 2, null);
            }
            return writeArchive(file, sources, password, true, openSource, isCancelled, onProgress, maxEntrySize, maxTotalSize);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns stats holding the declared bytes of the written entries, the number written and the
     * number of blocked sources. Any failure deletes file before the error propagates.
     */
    public static CreationStats2 writeArchive(File file, ArrayList sources, char[] password, boolean encrypt, Transformer2 openSource, BooleanTaskSupplier isCancelled, FunctionAdapter onProgress, long maxEntrySize, long maxTotalSize) {
        try {
            // Entries that are neither excluded nor blocked are written to the archive
            ArrayList eligible = new ArrayList<>();
            // Directories and blocked entries are left out; blocked ones are only counted at the
            // end.
            int listSize = sources.size();
            for (int i = 0; i < listSize; i++) {
                ScanEntry source = (ScanEntry) sources.get(i);
                if (!source.isDirectory && !source.blocked) {
                    eligible.add(source);
                }
            }
            int eligibleSize = eligible.size();
            // totalBytes sums declared sizes with negatives clamped to zero, so 100, -1 and 50
            // give 150. It serves as the progress total.
            long totalBytes = 0L;
            for (int i = 0; i < eligibleSize; i++) {
                long sizeBytes = ((ScanEntry) eligible.get(i)).sizeBytes;
                if (sizeBytes < 0L) {
                    sizeBytes = 0L;
                }
                totalBytes += sizeBytes;
            }
            // One ByteCounter is passed to every entry's SizeLimitedInputStream, so its count
            // accumulates across the whole archive, while maxEntrySize is given to each stream
            // separately.
            ByteCounter totalRead = new ByteCounter();
            // The password is attached only when encrypting. Plain archives ignore password.
            ZipFile zipFile = encrypt ? new ZipFile(file, password) : new ZipFile(file);
            // Shared base parameters. Each entry gets its own copy, so setting the entry name
            // never changes them.
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
            if (encrypt) {
                zipParameters.setEncryptFiles(true);
                zipParameters.setEncryptionMethod(EncryptionMethod.AES);
                zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
            }
            try {
                int count = eligible.size();
                long processedBytes = 0L;
                int written = 0;
                for (int i = 0; i < count; i++) {
                    // Progress is sent before an entry is written, so processed bytes and the
                    // written count cover only finished entries; the third entry reports written
                    // 2.
                    ScanEntry entry = (ScanEntry) eligible.get(i);
                    // Cancellation is polled only between entries. A cancel during a write
                    // surfaces through the stream error and is rechecked in the catch below.
                    if ((Boolean) isCancelled.invoke()) {
                        throw new ArchiveError.Cancelled();
                    }
                    ((ExecutableTask) onProgress.arg).callback.transform(new ArchiveJobProgress(ArchivePhase.CREATING.name(), entry.path, processedBytes, totalBytes, written, eligible.size(), 192));
                    InputStream sourceStream;
                    // A failure to open the source becomes StoragePermissionIssue directly,
                    // skipping toCreationError.
                    try {
                        sourceStream = (InputStream) openSource.transform(entry);
                    } catch (Throwable th) {
                        throw new ArchiveError.StoragePermissionIssue(th);
                    }
                    ZipParameters entryParameters = new ZipParameters(zipParameters);
                    entryParameters.setFileNameInZip(entry.path);
                    try {
                        FilterInputStream stream = new SizeLimitedInputStream(sourceStream, entry.path, maxEntrySize, maxTotalSize, totalRead);
                        try {
                            // If addStream fails, the stream is closed with that error attached
                            // and the error is rethrown; on success the stream is closed normally.
                            zipFile.addStream(stream, entryParameters);
                        } catch (Throwable th) {
                            ArchivePreviewUi.closeFinally(stream, th);
                            throw th;
                        }
                        stream.close();
                    } catch (Throwable th) {
                        // A write error seen after cancellation is reported as Cancelled, not as a
                        // creation failure.
                        if ((Boolean) isCancelled.invoke()) {
                            throw new ArchiveError.Cancelled();
                        }
                        throw toCreationError(entry.path, th);
                    }
                    written++;
                    // Progress advances by the declared size, clamped at zero, not by the bytes
                    // actually read.
                    long sizeBytes = entry.sizeBytes;
                    if (sizeBytes < 0L) {
                        sizeBytes = 0L;
                    }
                    processedBytes += sizeBytes;
                }
                int blockedCount = 0;
                int size = sources.size();
                for (int i = 0; i < size; i++) {
                    // Counts blocked entries across all sources, directories included; the
                    // negative check guards against int overflow.
                    if (((ScanEntry) sources.get(i)).blocked && ++blockedCount < 0) {
                        CollectionUtils2.throwCountOverflow();
                        throw null;
                    }
                }
                CreationStats2 stats = new CreationStats2(processedBytes, written, blockedCount);
                try {
                    // A close error after a successful write is ignored, and the stats are still
                    // returned.
                    zipFile.close();
                } catch (Throwable unused) {
                }
                return stats;
            } catch (Throwable th) {
                try {
                    zipFile.close();
                } catch (Throwable unused) {
                }
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Throwable unused) {
                }
                throw th;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Walks the cause chain. A wrapped ArchiveError is unwrapped, and size-limit or cancel errors
     * are returned as they are. Anything else becomes ArchiveCreationFailed naming the entry path.
     */
    public static Throwable toCreationError(String path, Throwable e) {
        // Causes are checked from the outermost inward, and the first match wins. For example, a
        // ZipException caused by a SizeLimitException yields that exception's sizeLimit.
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof SizeLimitException) {
                return ((SizeLimitException) cause).sizeLimit;
            }
            if (cause instanceof ArchiveError.SizeLimitExceeded) {
                return cause;
            }
            if (cause instanceof ArchiveError.Cancelled) {
                return cause;
            }
        }
        // The message uses the outermost throwable's message, which may be null.
        return new ArchiveError.ArchiveCreationFailed("Failed to add '" + path + "': " + e.getMessage(), e);
    }

    /**
     * Fails unless file is a valid ZIP that reports encryption. It then checks that the entries
     * match list and that each one decrypts with password.
     */
    public static void verifyEncryptedArchive(File file, char[] password, ArrayList list) {
        try {
            // The password is attached to the ZipFile, so verifyEntries decrypts every payload
            // with it.
            ZipFile zipFile = new ZipFile(file, password);
            if (!zipFile.isValidZipFile()) {
                throw new ArchiveError.ArchiveVerificationFailed("Temp ZIP is not valid", null, 2, null);
            }
            if (!zipFile.isEncrypted()) {
                throw new ArchiveError.ArchiveVerificationFailed("Temp ZIP was not encrypted after creation", null, 2, null);
            }
            verifyEntries(zipFile, list, true);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Runs the same checks as the encrypted form, but fails if the archive reports any encryption.
     */
    public static void verifyPlainArchive(File file, ArrayList list) {
        try {
            ZipFile zipFile = new ZipFile(file);
            if (!zipFile.isValidZipFile()) {
                throw new ArchiveError.ArchiveVerificationFailed("Temp ZIP is not valid", null, 2, null);
            }
            if (zipFile.isEncrypted()) {
                throw new ArchiveError.ArchiveVerificationFailed("Temp ZIP was unexpectedly encrypted", null, 2, null);
            }
            verifyEntries(zipFile, list, false);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * list holds the expected entry names. The count is checked first, then the names as sets.
     * Expected [a, b] against actual [a, c] passes the count check, then fails on missing b before
     * c is ever reported as unexpected.
     */
    public static void verifyEntries(ZipFile zipFile, ArrayList list, boolean encrypted) throws ArchiveError {
        List<FileHeader> fileHeaders;
        try {
            fileHeaders = zipFile.getFileHeaders();
        } catch (Exception e) {
            throw new ArchiveError.ArchiveVerificationFailed("Cannot read ZIP headers: " + e.getMessage(), e);
        }
        if (fileHeaders.size() != list.size()) {
            throw new ArchiveError.ArchiveVerificationFailed("Entry count mismatch: expected " + list.size() + ", got " + fileHeaders.size(), null, 2, null);
        }
        ArrayList actualNames = new ArrayList(CollectionUtils3.sizeOrDefault(fileHeaders));
        Iterator it = fileHeaders.iterator();
        while (it.hasNext()) {
            actualNames.add(((FileHeader) it.next()).getFileName());
        }
        // The set comparison ignores order; duplicates only matter through the count check above.
        Set actualSet = CollectionUtils.toSet(actualNames);
        Set expectedSet = CollectionUtils.toSet(list);
        ArrayList missing = new ArrayList();
        for (Object name : expectedSet) {
            if (!actualSet.contains(name)) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            throw new ArchiveError.ArchiveVerificationFailed("Missing entries in temp ZIP: ".concat(CollectionUtils.joinToString(missing, null, null, null, null, 63)), null, 2, null);
        }
        ArrayList unexpected = new ArrayList();
        for (Object name : actualSet) {
            if (!expectedSet.contains(name)) {
                unexpected.add(name);
            }
        }
        if (!unexpected.isEmpty()) {
            throw new ArchiveError.ArchiveVerificationFailed("Unexpected entries in temp ZIP: ".concat(CollectionUtils.joinToString(unexpected, null, null, null, null, 63)), null, 2, null);
        }
        // One 8 KB buffer is reused for every entry.
        byte[] buffer = new byte[8192];
        Iterator it2 = fileHeaders.iterator();
        while (it2.hasNext()) {
            FileHeader fileHeader = (FileHeader) it2.next();
            // Directory headers skip the encryption and payload checks.
            if (!fileHeader.isDirectory()) {
                if (encrypted) {
                    // Encrypted mode needs each file entry encrypted with AES specifically; any
                    // other method, or none, fails and names the method found.
                    if (!fileHeader.isEncrypted() || fileHeader.getEncryptionMethod() != EncryptionMethod.AES) {
                        throw new ArchiveError.ArchiveVerificationFailed("Entry '" + fileHeader.getFileName() + "' is not AES-encrypted (" + fileHeader.getEncryptionMethod() + ')', null, 2, null);
                    }
                } else if (fileHeader.isEncrypted()) {
                    throw new ArchiveError.ArchiveVerificationFailed(MiscUtils.concatThreeStrings("Entry '", fileHeader.getFileName(), "' was encrypted in a plain ZIP"), null, 2, null);
                }
                try {
                    ZipInputStream inputStream = zipFile.getInputStream(fileHeader);
                    // Read the whole payload so decryption and checksums are exercised
                    try {
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            // The bytes are discarded; only reading them matters.
                            NullOutputStream3.INSTANCE.write(buffer, 0, read);
                        }
                    } catch (Throwable th) {
                        ArchivePreviewUi.closeFinally(inputStream, th);
                        throw th;
                    }
                    inputStream.close();
                } catch (ZipException e) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = "";
                    }
                    // Locale.ROOT keeps lowercasing the same under every device locale.
                    Locale locale = Locale.ROOT;
                    String lowerCase = message.toLowerCase(locale);
                    // Any message containing "password", in any case, becomes WrongPassword. Other
                    // ZIP errors become a verification failure naming the entry.
                    if (!StringUtils.contains(lowerCase, "wrong password", false) && !StringUtils.contains(lowerCase, "password", false)) {
                        throw new ArchiveError.ArchiveVerificationFailed("Payload verification failed for '" + fileHeader.getFileName() + "': " + e.getMessage(), e);
                    }
                    throw new ArchiveError.WrongPassword(e);
                } catch (Exception e) {
                    if (e instanceof ArchiveError) {
                        throw (ArchiveError) e;
                    }
                    throw new ArchiveError.ArchiveVerificationFailed("Payload verification failed for '" + fileHeader.getFileName() + "': " + e.getMessage(), e);
                }
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
