/*
 * Builds an archive from scanned sources into a temporary file in the working directory, and can
 * publish that file to a content URI. createArchiveToUri calls createArchive, then copies the temp
 * file to the destination, verifies the copy and reports each phase through the callback of the
 * session held in the adapter's arg. createArchive validates the input, scans entries, picks a
 * writer by the variant's ordinal, verifies the temp archive against the queued file paths and
 * returns counts. openEntryStream turns an entry's origin into a readable stream, and each writer
 * receives an EntryMapper built with this object.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.archive.ErrorMessages;
import com.ellalix.securesaz.engine.api.SazEngineImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public final class ArchiveWriter2 {

  public ArchiveWriter2(ContentResolver contentResolver, File directory, MainActivityTask keySource) {
    this.contentResolver = contentResolver;
    this.directory = directory;
    this.keySource = keySource;
  }

  /**
   * Returns the temp file together with written, byte and skipped counts. On any failure it
   * deletes the temp file and rethrows the original throwable unchanged. The device key is zeroed
   * before returning and again in finally. The password array is left intact here.
   */
  public final TempArchiveResult createArchive(String operationId, AbstractList list, ArchiveVariant format, char[] password, BooleanTaskSupplier cancel, FunctionAdapter s) {
    File tempFile = null;
    byte[] deviceKey = null;
    try {
      var session = (ExecutableTask) s.arg;
      var dir = directory;

      // ── Validate ──────────────────────────────────────────────────────────
      if (!(format == ArchiveVariant.ZIP || !(password.length == 0))) {
        throw new com.ellalix.securesaz.archive.ArchiveError.ArchiveCreationFailed("Password is required", null, 2, null);
      }
      if (list.isEmpty()) {
        throw new com.ellalix.securesaz.archive.ArchiveError.ArchiveCreationFailed("No sources provided", null, 2, null);
      }

      // ── Load device key if SAZ2_DEVICE_LOCKED ─────────────────────────────
      if (format == ArchiveVariant.SAZ2_DEVICE_LOCKED) deviceKey = (byte[]) keySource.get();

      // ── Create temp file ──────────────────────────────────────────────────
      if (!dir.exists()) dir.mkdirs();
      // The random UUID keeps two calls with the same operation id from sharing a temp file.
      tempFile = new File(dir, operationId + "-" + UUID.randomUUID() + ".tmp");

      var useEncrypted = format != ArchiveVariant.ZIP;
      var request = new ArchiveRequest(operationId, format, "output", list, useEncrypted, 1296);

      // ── Collect entries ───────────────────────────────────────────────────
      var entries = new DocumentTreeScanner(contentResolver).scanEntries(list, request, cancel);

      // ── Write archive ─────────────────────────────────────────────────────
      var pending = new ArrayList();
      // Only non-directory, non-blocked entries are queued. The writers still receive the full
      // entries list.
      for (var index = 0; index < entries.size(); index++) {
          var entry = (ScanEntry) entries.get(index);
        if (!entry.isDirectory && !entry.blocked) pending.add(entry);
      }

      Object result;
      // Thrown when every scanned entry is a directory or blocked, for example a tree that holds
      // only empty folders.
      if (pending.isEmpty()) throw new com.ellalix.securesaz.archive.ArchiveError.ArchiveCreationFailed("No files to archive", null, 2, null);
      session.callback.transform(new ArchiveJobProgress(ArchivePhase.CREATING.name(), "", 0L, -1L, 0, 0, 192));

      var pw = password;
      var key = deviceKey;
      // The cases depend on ArchiveVariant's declaration order. Reordering its constants changes
      // which writer runs, so the verify switch below must stay in step.
      switch (format.ordinal()) {
        case 0: {
          // Plain ZIP gets an empty password array instead of the caller's.
          result = ZipArchiver.writeArchive(tempFile, entries, new char[0], false, new EntryMapper(this, 0), cancel, s, 2147483648L, 8589934592L);
          break;
        }

        case 1: {
          result = ZipArchiver.createEncryptedArchive(tempFile, entries, pw, new EntryMapper(this, 1), cancel, s, 2147483648L, 8589934592L);
          break;
        }

        case 2: {
          result = Saz2Archives.createArchive(tempFile, entries, pw, StorageMode.Portable, null, 2147483648L, 8589934592L, new EntryMapper(this, 2), cancel, s);
          break;
        }

        case 3: {
          // Only the device-locked case passes the key loaded from keySource above.
          result = Saz2Archives.createArchive(tempFile, entries, pw, StorageMode.DeviceLocked, key, 2147483648L, 8589934592L, new EntryMapper(this, 3), cancel, s);
          break;
        }

        default: {
          throw new ArchiveRuntimeException(0);
        }
      }

      // ── Verify ────────────────────────────────────────────────────────────
      int totalFiles;
      // The count comes from whichever stats type the writer returned. With neither type it falls
      // back to the number of queued files, and the byte total falls back to 0.
      if (result instanceof CreationStats2) totalFiles = ((CreationStats2) result).writtenCount;
      else if (result instanceof CreationStats) totalFiles = ((CreationStats) result).writtenCount;
      else totalFiles = pending.size();

      long totalBytes;
      if (result instanceof CreationStats2) totalBytes = ((CreationStats2) result).totalInputBytes;
      else if (result instanceof CreationStats) totalBytes = ((CreationStats) result).totalInputBytes;
      else totalBytes = 0L;

      // Checked again after writing so a cancel that arrives mid-write skips verification and
      // deletes the temp file.
      if ((Boolean) cancel.get()) throw new com.ellalix.securesaz.archive.ArchiveError.Cancelled();
      session.callback.transform(new ArchiveJobProgress(ArchivePhase.VERIFYING_TEMP.name(), "", 0L, -1L, 0, 0, 192));

      {
    // Verification checks the archive against the queued files only, so blocked entries and
    // directories are never expected in it.
    var paths = new ArrayList<String>(CollectionUtils3.sizeOrDefault(pending));

        for (var index = 0; index < pending.size(); index++) {
            {
                var entry = (ScanEntry) pending.get(index);
                paths.add(entry.path);
            }
        }

        switch (format.ordinal()) {
        case 0: {
          ZipArchiver.verifyPlainArchive(tempFile, paths);
          break;
        }

        case 1: {
          ZipArchiver.verifyEncryptedArchive(tempFile, password, paths);
          break;
        }

        case 2: {
          Saz2Archives.verifyTempArchive(tempFile, password, null, paths, 2147483648L, 8589934592L);
          break;
        }

        case 3: {
          // The device key is still intact here because it is only zeroed after this block.
          Saz2Archives.verifyTempArchive(tempFile, password, deviceKey, paths, 2147483648L, 8589934592L);
          break;
        }

        default: {
          throw new ArchiveRuntimeException(0);
        }
      }
  }

      // ── Count skipped entries ─────────────────────────────────────────────
      var recoverable = 0;
      if (!entries.isEmpty()) {
    var index = 0;
    for (var size = entries.size(); index < size; index++) {
        // Counts blocked entries as the skipped count. If the int increment wraps below zero,
        // throwCountOverflow is called.
        if (((ScanEntry) entries.get(index)).blocked && ++recoverable < 0){CollectionUtils2.throwCountOverflow(); throw null;}
    }
  }
      var returnVal = new TempArchiveResult(tempFile, totalFiles, totalBytes, recoverable);
      if (deviceKey != null) Arrays.fill(deviceKey, 0, deviceKey.length, (byte)0);
      return returnVal;
    } catch(Throwable failure) {
        if (tempFile != null) try{
            tempFile.delete();
        } catch(Throwable ignored) {}
        throw sneakyThrow(failure);
    
    } finally {
        if (deviceKey != null) Arrays.fill(deviceKey, 0, deviceKey.length, (byte)0);
    }
  }

  /**
   * Never throws for archive failures: each error becomes a result with an outcome and a message.
   * status and stage stay FAILED in this method, so non-cancel errors report the FAILED phase. The
   * password is always blanked and the temp file always deleted on exit.
   */
  public final ArchiveCreationResult createArchiveToUri(AbstractList list, Uri uri, ArchiveVariant format, char[] password, BooleanTaskSupplier cancel, FunctionAdapter s) {
    var status = Outcome.FAILED;
    var stage = ArchivePhase.FAILED;
    var session = (ExecutableTask) s.arg;
    // A fresh id per call; it names the temp file and appears in the result.
    var operationId = UUID.randomUUID().toString();
    TempArchiveResult temp = null;
    try {
      temp = createArchive(operationId, list, format, password, cancel, s);
      var tempFile = temp.file;

      // ── Publish to destination ────────────────────────────────────────────
      if ((Boolean) cancel.get()) throw new ArchiveError.Cancelled();
      session.callback.transform(new ArchiveJobProgress(ArchivePhase.PUBLISHING.name(), "", 0L, -1L, 0, 0, 192));
      // Mode "w" writes over the destination's existing content.
      OutputStream output = contentResolver.openOutputStream(uri, "w");
      if (output == null) {
        throw new ArchiveError.ArchivePublishFailed("openOutputStream returned null for destination", null, 2, null);
      }
      var counting = new SazEngineImpl.CountingOutputStream(output);
      // The nested try-with-resources closes the counting stream, and the output under it, before
      // the input, so the byte count is final when read below.
      try (var input = new FileInputStream(tempFile)) {
        try (counting) {
          Utils.copyStream(input, counting);
        }
      }
      var written = counting.getBytesWritten();
      // A zero count means the copy wrote nothing, so the publish is reported as failed instead of
      // verified.
      if (written <= 0L) {
        throw new ArchiveError.ArchivePublishFailed("Output file is 0 bytes (SAF/output-stream write failed)", null, 2, null);
      }

      // ── Verify published output ───────────────────────────────────────────
      if ((Boolean) cancel.get()) throw new ArchiveError.Cancelled();
      session.callback.transform(new ArchiveJobProgress(ArchivePhase.VERIFYING_FINAL.name(), "", 0L, -1L, 0, 0, 192));
      // The verifier receives the temp file, the number of bytes written and a callback bound to
      // the destination URI. Its size and SHA-256 go into the result.
      var verification = FinalVerifier.verify(tempFile, written, new DestinationCallback(this, uri, 3), cancel);
      session.callback.transform(new ArchiveJobProgress(ArchivePhase.DONE.name(), "", 0L, -1L, 0, 0, 192));

      var lastPathSegment = uri.getLastPathSegment();
      // Falls back to "archive" when the URI has no last path segment.
      var archiveName = lastPathSegment == null ? "archive" : lastPathSegment;
      return new ArchiveCreationResult(Outcome.SUCCESS, operationId, format, archiveName, uri.toString(), temp.fileCount, temp.skippedCount, 0, temp.skippedCount, temp.byteCount, verification.sizeBytes, verification.sha256, true, "", null, 196608);
    } catch (ArchiveError.Cancelled cancelled) {
      // Cancellation gets its own phase and outcome, unlike the generic error branches below.
      session.callback.transform(new ArchiveJobProgress(ArchivePhase.CANCELLED.name(), "", 0L, -1L, 0, 0, 192));
      return newFailedResult(operationId, format, Outcome.CANCELLED, ErrorMessages.messageFor(cancelled, null));
    } catch (ArchiveError error) {
      session.callback.transform(new ArchiveJobProgress(stage.name(), "", 0L, -1L, 0, 0, 192));
      return newFailedResult(operationId, format, status, ErrorMessages.messageFor(error, null));
    } catch (Throwable error) {
      session.callback.transform(new ArchiveJobProgress(stage.name(), "", 0L, -1L, 0, 0, 192));
      var message = "Unexpected error: " + error.getMessage();
      // Unexpected throwables are wrapped in ArchiveCreationFailed with an "Unexpected error: "
      // prefix so ErrorMessages can format them like archive errors.
      return newFailedResult(operationId, format, status, ErrorMessages.messageFor(new ArchiveError.ArchiveCreationFailed(message, error), null));
    } finally {
      // The caller's password array is overwritten with spaces after every call, whether it
      // succeeded or failed.
      Arrays.fill(password, 0, password.length, ' ');
      if (temp != null) try {
        temp.file.delete();
      } catch (Throwable ignored) {}
    }
  }

  /**
   * Creates a new request id for each call and hands all the work to ArchiveWriter.
   */
  public final ArchiveCreationResult createArchive(ArrayList list, Uri uri, String archiveName, String operationId, ArchiveVariant format, char[] password, BooleanTaskSupplier cancel, FunctionAdapter s) {
    var dir = directory;
    {
        var keySupplier = keySource;
        {
            var cr = contentResolver;
            // A new ArchiveWriter is built per call with the destination and name, and shares this
            // object's resolver, directory and key source.
            var writer = new ArchiveWriter(cr, uri, archiveName, dir, keySupplier);
            var requestIdUuid = UUID.randomUUID().toString();
            var requestId = requestIdUuid;
            var isEncrypted = format != ArchiveVariant.ZIP;
            var archiveRequest = new ArchiveRequest(requestId, format, operationId, list, isEncrypted, 1280);
            return writer.createArchive(archiveRequest, password, cancel, s);
        }
    }
  }

  // ── SAF input stream ──────────────────────────────────────────────────────────

  public final InputStream openEntryStream(ScanEntry entry) {
    // Workspace files open from their absolute path, and SAF files open through the resolver. Tree
    // origins, unknown origins and null origins throw. Checked failures are rethrown undeclared,
    // and the caller owns the returned stream.
    try {
      switch (entry.origin) {
        case WorkspaceFile f: {
          return new FileInputStream(new File(f.absolutePath));
        }

        case SafFile s: {
          var input = contentResolver.openInputStream(s.uri);
          // A null stream from the resolver is reported as a storage permission issue and not as a
          // creation failure.
          if (input == null) throw new com.ellalix.securesaz.archive.ArchiveError.StoragePermissionIssue(new IllegalStateException("openInputStream returned null for '" + entry.path + "'"));
          return input;
        }

        case SafTree d: {
          throw new com.ellalix.securesaz.archive.ArchiveError.ArchiveCreationFailed("Cannot open stream for directory entry '" + entry.path + "'", null, 2, null);
        }

        case null, default: {
          throw new com.ellalix.securesaz.archive.ArchiveError.ArchiveCreationFailed("Unknown source for '" + entry.path + "'", null, 2, null);
        }
      }
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  public final ContentResolver contentResolver;
  public final File directory;
  /**
   * Read once per createArchive call, and only for the device-locked variant.
   */
  public final MainActivityTask keySource;

public static ArchiveCreationResult newFailedResult(String operationId, ArchiveVariant format, Outcome status, String message){
    // A failure result has an empty name, no URI, zero counts and sizes, no hash and a false flag,
    // with the message carried through.
    return new ArchiveCreationResult(status, operationId, format, "", null, 0, 0, 0, 0, 0L, 0L, null, false, message, null, 229360);
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The RuntimeException return type lets callers write "throw sneakyThrow(e)", so the compiler
    // treats the call site as always throwing.
    throw (T) thrown;
  }
}
