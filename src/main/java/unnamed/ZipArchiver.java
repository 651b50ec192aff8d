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
     * An empty password is rejected before writeArchive runs, so nothing is written to file.
     */
    public static CreationStats2 createEncryptedArchive(File file, ArrayList arrayList, char[] cArr, Transformer2 transformer2, BooleanTaskSupplier booleanTaskSupplier, FunctionAdapter functionAdapter, long j, long j2) {
        try {
            if (cArr.length == 0) {
                throw new ArchiveError.ArchiveCreationFailed("Password is required for ZIP AES", null, 2, null);
            }
            return writeArchive(file, arrayList, cArr, true, transformer2, booleanTaskSupplier, functionAdapter, j, j2);
        } catch (Throwable th) {
            // Checked exceptions are rethrown unchanged without being declared.
            throw sneakyThrow(th);
        }
    }

    /**
     * Writes every source that is neither excluded nor blocked into file, reporting progress and
     * honouring cancellation. On any failure the partial file is deleted and the error is
     * rethrown. Returns the declared bytes written, the entry count and the blocked count.
     */
    public static CreationStats2 writeArchive(File file, ArrayList list, char[] cArr, boolean z, Transformer2 transformer2, BooleanTaskSupplier booleanTaskSupplier, FunctionAdapter functionAdapter, long j, long j2) {
        try {
            // Entries that are neither excluded nor blocked are written to the archive
            ArrayList eligible = new ArrayList<>();
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                ScanEntry source = (ScanEntry) list.get(i);
                if (!source.isDirectory && !source.blocked) {
                    eligible.add(source);
                }
            }
            int eligibleSize = eligible.size();
            long totalBytes = 0L;
            // The progress total clamps negative sizes to zero, so sizes 10, -1 and 5 give 15.
            for (int i = 0; i < eligibleSize; i++) {
                long sizeBytes = ((ScanEntry) eligible.get(i)).sizeBytes;
                if (sizeBytes < 0L) {
                    sizeBytes = 0L;
                }
                totalBytes += sizeBytes;
            }
            ByteCounter archiveProgress2 = new ByteCounter();
            // The password is attached only when encrypting. Plain archives ignore cArr.
            ZipFile zipFile = z ? new ZipFile(file, cArr) : new ZipFile(file);
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
            if (z) {
                zipParameters.setEncryptFiles(true);
                zipParameters.setEncryptionMethod(EncryptionMethod.AES);
                zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
            }
            try {
                int count = eligible.size();
                long processedBytes = 0L;
                int written = 0;
                for (int i = 0; i < count; i++) {
                    ScanEntry entry = (ScanEntry) eligible.get(i);
                    // Cancellation is polled before each entry is opened.
                    if ((Boolean) booleanTaskSupplier.invoke()) {
                        throw new ArchiveError.Cancelled();
                    }
                    ((ExecutableTask) functionAdapter.arg).callback.transform(new ArchiveJobProgress(ArchivePhase.CREATING.name(), entry.path, processedBytes, totalBytes, written, eligible.size(), 192));
                    InputStream inputStreamTransform;
                    // Any failure while opening a source is reported as a storage permission
                    // issue, whatever the cause.
                    try {
                        inputStreamTransform = (InputStream) transformer2.transform(entry);
                    } catch (Throwable th) {
                        throw new ArchiveError.StoragePermissionIssue(th);
                    }
                    // A copy keeps this entry's file name out of the shared template.
                    ZipParameters zipParameters2 = new ZipParameters(zipParameters);
                    zipParameters2.setFileNameInZip(entry.path);
                    try {
                        // The stream is closed on both paths. A close failure after a failed add
                        // is attached to the original error as suppressed.
                        FilterInputStream stream = new SizeLimitedInputStream(inputStreamTransform, entry.path, j, j2, archiveProgress2);
                        try {
                            zipFile.addStream(stream, zipParameters2);
                        } catch (Throwable th) {
                            ArchivePreviewUi.closeFinally(stream, th);
                            throw th;
                        }
                        stream.close();
                    } catch (Throwable th) {
                        // A failure that happens while cancellation is requested is reported as
                        // cancellation rather than as an add error.
                        if ((Boolean) booleanTaskSupplier.invoke()) {
                            throw new ArchiveError.Cancelled();
                        }
                        throw toCreationError(entry.path, th);
                    }
                    written++;
                    // processedBytes grows by the declared size, clamped at zero, not by the bytes
                    // actually read.
                    long sizeBytes = entry.sizeBytes;
                    if (sizeBytes < 0L) {
                        sizeBytes = 0L;
                    }
                    processedBytes += sizeBytes;
                }
                int blockedCount = 0;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // Blocked sources are counted over the whole input list, not just the eligible
                    // ones. The increment check guards against int overflow.
                    if (((ScanEntry) list.get(i)).blocked && ++blockedCount < 0) {
                        CollectionUtils2.throwCountOverflow();
                        throw null;
                    }
                }
                CreationStats2 creationStats2 = new CreationStats2(processedBytes, written, blockedCount);
                try {
                    // Errors from close are swallowed so the stats are still returned.
                    zipFile.close();
                } catch (Throwable unused) {
                }
                return creationStats2;
            } catch (Throwable th2) {
                try {
                    zipFile.close();
                } catch (Throwable unused2) {
                }
                // Removes the partial archive so a failed or cancelled run leaves no output file.
                // The original error is rethrown afterwards.
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Throwable unused3) {
                }
                throw th2;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Walks the cause chain. A wrapped ArchiveError is unwrapped, and size-limit or cancel errors
     * are returned as they are. Anything else becomes ArchiveCreationFailed naming the entry s.
     */
    public static Throwable toCreationError(String s, Throwable e) {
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
        return new ArchiveError.ArchiveCreationFailed("Failed to add '" + s + "': " + e.getMessage(), e);
    }

    /**
     * Fails unless file is a valid ZIP that reports encryption. It then checks that the entries
     * match list and that each one decrypts with cArr.
     */
    public static void verifyEncryptedArchive(File file, char[] cArr, ArrayList list) {
        try {
            ZipFile zipFile = new ZipFile(file, cArr);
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
     * Plain counterpart: fails if the archive reports any encryption.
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
     * list holds the expected entry names. Checks run in order: header count, missing names,
     * unexpected names, then per-entry encryption and a full read.
     */
    public static void verifyEntries(ZipFile zipFile, ArrayList list, boolean z) throws ArchiveError {
        List<FileHeader> fileHeaders;
        try {
            fileHeaders = zipFile.getFileHeaders();
        } catch (Exception e) {
            throw new ArchiveError.ArchiveVerificationFailed("Cannot read ZIP headers: " + e.getMessage(), e);
        }
        // The count is checked first because the set comparisons below cannot see duplicate names.
        if (fileHeaders.size() != list.size()) {
            throw new ArchiveError.ArchiveVerificationFailed("Entry count mismatch: expected " + list.size() + ", got " + fileHeaders.size(), null, 2, null);
        }
        ArrayList arrayList = new ArrayList(CollectionUtils3.sizeOrDefault(fileHeaders));
        Iterator it = fileHeaders.iterator();
        while (it.hasNext()) {
            arrayList.add(((FileHeader) it.next()).getFileName());
        }
        Set set = CollectionUtils.toSet(arrayList);
        Set set2 = CollectionUtils.toSet(list);
        ArrayList arrayList2 = new ArrayList();
        // Collects expected names that are absent from the archive.
        for (Object name : set2) {
            if (!set.contains(name)) {
                arrayList2.add(name);
            }
        }
        if (!arrayList2.isEmpty()) {
            throw new ArchiveError.ArchiveVerificationFailed("Missing entries in temp ZIP: ".concat(CollectionUtils.joinToString(arrayList2, null, null, null, null, 63)), null, 2, null);
        }
        ArrayList arrayList3 = new ArrayList();
        for (Object name : set) {
            if (!set2.contains(name)) {
                arrayList3.add(name);
            }
        }
        if (!arrayList3.isEmpty()) {
            throw new ArchiveError.ArchiveVerificationFailed("Unexpected entries in temp ZIP: ".concat(CollectionUtils.joinToString(arrayList3, null, null, null, null, 63)), null, 2, null);
        }
        // One 8192-byte buffer is reused for every entry.
        byte[] bArr = new byte[8192];
        Iterator it2 = fileHeaders.iterator();
        while (it2.hasNext()) {
            FileHeader fileHeader = (FileHeader) it2.next();
            // Directory entries are skipped since they carry no payload.
            if (!fileHeader.isDirectory()) {
                if (z) {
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
                            int read = inputStream.read(bArr);
                            if (read < 0) {
                                break;
                            }
                            NullOutputStream3.INSTANCE.write(bArr, 0, read);
                        }
                    } catch (Throwable th) {
                        ArchivePreviewUi.closeFinally(inputStream, th);
                        throw th;
                    }
                    inputStream.close();
                } catch (ZipException e2) {
                    String message = e2.getMessage();
                    if (message == null) {
                        message = "";
                    }
                    // Lower-casing with Locale.ROOT keeps the message match independent of the
                    // device locale.
                    Locale locale = Locale.ROOT;
                    String lowerCase = message.toLowerCase(locale);
                    // A ZipException whose message mentions "password" becomes WrongPassword. Any
                    // other ZipException becomes a payload failure.
                    if (!StringUtils.contains(lowerCase, "wrong password", false) && !StringUtils.contains(lowerCase, "password", false)) {
                        throw new ArchiveError.ArchiveVerificationFailed("Payload verification failed for '" + fileHeader.getFileName() + "': " + e2.getMessage(), e2);
                    }
                    throw new ArchiveError.WrongPassword(e2);
                } catch (Exception e3) {
                    // An ArchiveError raised during the read passes through unchanged.
                    if (e3 instanceof ArchiveError) {
                        throw (ArchiveError) e3;
                    }
                    throw new ArchiveError.ArchiveVerificationFailed("Payload verification failed for '" + fileHeader.getFileName() + "': " + e3.getMessage(), e3);
                }
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
