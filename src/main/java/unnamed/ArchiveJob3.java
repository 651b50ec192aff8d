/*
 * Runs one archive-creation job for the activity, choosing one of three paths by mode when open is
 * called. Mode 0 builds the archive into a temporary file through the activity's settings,
 * publishes it to an output opened for the destination, and reports phases to the progress
 * holder's callback. Inside its try block it turns failures into a failed or cancelled result.
 * Mode 1 archives a DetailList into a file Uri made from a directory. Every other mode archives a
 * file list into the given Uri. Both of those hand the whole job to createArchiveToUri. The source
 * and files fields change type with the mode, so the mode and the casts in open must agree.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.archive.ErrorMessages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public final class ArchiveJob3 implements FileOpener {
    public final int mode;
    public final MainActivity activity;
    public final Object source;
    public final Serializable files;
    public final ArchiveVariant options;
    public final char[] password;

    /**
     * Fixes mode 2, so open takes the default branch: files is the list to archive and source is
     * the destination Uri. The password array is stored by reference, not copied.
     */
    public ArchiveJob3(MainActivity activity, ArrayList files, Uri source, ArchiveVariant options, char[] password) {
        this.mode = 2;
        this.activity = activity;
        this.files = files;
        this.source = source;
        this.options = options;
        this.password = password;
    }

    @Override
    public final ArchiveCreationResult open(BooleanTaskSupplier cancel, FunctionAdapter progress) throws FileNotFoundException {
        int mode = this.mode;
        Object source = this.source;
        Serializable files = this.files;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // The progress adapter's arg must be an ExecutableTask; its callback receives the
                // PUBLISHING, DONE, CANCELLED and FAILED phases.
                ExecutableTask holder = (ExecutableTask) progress.arg;
                ArchiveUtils destination = (ArchiveUtils) source;
                ArrayList fileList = (ArrayList) files;
                // The output is opened before the try block, so an exception here reaches the
                // caller directly instead of becoming a failed result, and no temporary file
                // exists yet.
                ArchiveOpenedOutput opened = ((StreamOpener2) activity.iconProvider.getValue()).open(destination);
                ArchiveWriter2 settings = activity.getSettings();
                char[] password = this.password;
                // The random id is passed to createArchive and placed in whichever result is
                // returned.
                String jobId = UUID.randomUUID().toString();
                TempArchiveResult tempArchiveResult = null;
                // Once the archive is published the output must no longer be aborted.
                boolean published = false;
                try {
                    TempArchiveResult created = settings.createArchive(
                        jobId, fileList, this.options, password, cancel, progress);
                    tempArchiveResult = created;
                    File tempFile = created.file;
                    // A cancel that arrives after the temporary archive is complete still stops
                    // the job before anything is published, going through the Cancelled handler
                    // that aborts the output.
                    if (((Boolean) cancel.get()).booleanValue()) {
                        throw new ArchiveError.Cancelled();
                    }
                    holder.callback.transform(
                        new ArchiveJobProgress(ArchivePhase.PUBLISHING.name(), "", 0L, -1L, 0, 0, 192));
                    WriteResult publishVerified = ArchivePublisher.publishVerified(tempFile, opened);
                    // Set right after publishVerified returns, so if reporting DONE or building
                    // the result throws, the handlers skip abortWrite and leave the published
                    // output in place.
                    published = true;
                    holder.callback.transform(new ArchiveJobProgress(ArchivePhase.DONE.name(), "", 0L, -1L, 0, 0, 192));
                    // Counts and total size come from the temporary archive, while location, Uri,
                    // bytes written and hash come from the verified publish; a null final Uri
                    // gives a null Uri string.
                    return new ArchiveCreationResult(Outcome.SUCCESS, jobId, this.options, publishVerified.displayLocation, publishVerified.finalUri != null ? publishVerified.finalUri.toString() : null, created.fileCount, created.entryCount, 0, created.entryCount, created.totalBytes, publishVerified.bytesWritten, publishVerified.sha256, true, "", null, 196608);
                } catch (ArchiveError.Cancelled cancelled) {
                    if (!published) {
                        try {
                            // Aborting is best effort: any throwable from it is swallowed so the
                            // cancelled result is still reported and returned.
                            opened.abortWrite.get();
                        } catch (Throwable ignored) {
                        }
                    }
                    holder.callback.transform(new ArchiveJobProgress(ArchivePhase.CANCELLED.name(), "", 0L, -1L, 0, 0, 192));
                    ArchiveCreationResult failedResult = ArchiveWriter2.newFailedResult(jobId, this.options, Outcome.CANCELLED, ErrorMessages.messageFor(cancelled, null));
                    return failedResult;
                } catch (ArchiveError archiveError) {
                    if (!published) {
                        try {
                            opened.abortWrite.get();
                        } catch (Throwable ignored) {
                        }
                    }
                    holder.callback.transform(new ArchiveJobProgress(ArchivePhase.FAILED.name(), "", 0L, -1L, 0, 0, 192));
                    ArchiveCreationResult failedResult2 = ArchiveWriter2.newFailedResult(jobId, this.options, Outcome.FAILED, ErrorMessages.messageFor(archiveError, null));
                    return failedResult2;
                } catch (Throwable error) {
                    if (!published) {
                        try {
                            opened.abortWrite.get();
                        } catch (Throwable ignored) {
                        }
                    }
                    holder.callback.transform(new ArchiveJobProgress(ArchivePhase.FAILED.name(), "", 0L, -1L, 0, 0, 192));
                    // Anything not caught above, including runtime exceptions from casts or
                    // callbacks, is wrapped with an "Unexpected error: " prefix before the message
                    // lookup.
                    ArchiveError.ArchiveCreationFailed creationFailed = new ArchiveError.ArchiveCreationFailed("Unexpected error: " + error.getMessage(), error);
                    ArchiveCreationResult failedResult3 = ArchiveWriter2.newFailedResult(jobId, this.options, Outcome.FAILED, ErrorMessages.messageFor(creationFailed, null));
                    return failedResult3;
                } finally {
                    // Runs on every exit from the try. The password chars are overwritten with
                    // spaces, which also changes the array the caller passed in because the field
                    // holds that same reference. The other modes do not clear it here.
                    Arrays.fill(password, 0, password.length, ' ');
                    // Null when createArchive threw, in which case there is no temporary file to
                    // delete; delete failures are ignored.
                    if (tempArchiveResult != null) {
                        try {
                            tempArchiveResult.file.delete();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
            case 1: {
                DetailList dialog = (DetailList) source;
                File destDir = (File) files;
                ArchiveWriter2 settings2 = activity.getSettings();
                Uri uriFromFile = Uri.fromFile(destDir);
                return settings2.createArchiveToUri(dialog, uriFromFile, this.options, this.password, cancel, progress);
            }
            // Mode 2 and any other mode value land here, expecting an ArrayList of files and a
            // destination Uri.
            default: {
                ArrayList arrayList = (ArrayList) files;
                Uri uri = (Uri) source;
                char[] password2 = this.password;
                return activity.getSettings().createArchiveToUri(arrayList, uri, this.options, password2, cancel, progress);
            }
        }
    }

    /**
     * The caller must pair each mode with matching types: 0 needs an ArchiveUtils source and an
     * ArrayList of files, 1 a DetailList source and a File directory, anything else an ArrayList
     * and a Uri.
     */
    public ArchiveJob3(MainActivity activity, Object source, Serializable files, ArchiveVariant options, char[] password, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.source = source;
        this.files = files;
        this.options = options;
        this.password = password;
    }
}
