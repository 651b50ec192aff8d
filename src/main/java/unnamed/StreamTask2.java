/*
 * Holds one of several deferred actions behind ResultSupplier. The kind picks the action, and
 * first and second are cast to whatever that action needs. Most kinds open an InputStream through
 * a content resolver and turn a null stream into an archive or IO error. One kind peeks an
 * archive's key mode to decide whether a device secret is needed, and the default kind asks the
 * main screen to show the file menu for an entry. Every throwable, checked ones included, leaves
 * get unchanged.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.ellalix.securesaz.archive.ArchiveError;
import com.ellalix.securesaz.archive.SazFormat;

import java.io.Closeable;
import java.io.InputStream;
import kotlin.Unit;

public final class StreamTask2 implements ResultSupplier {

    public final int kind;

    public final Object first;

    public final Object second;

    public StreamTask2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object get() {
        try {
            switch (this.kind) {
                // Returned streams are opened but not closed here, so the caller owns them and
                // must close them.
                case 0: {
                    DocumentStreamFactory streamFactory = (DocumentStreamFactory) this.first;
                    Uri uri = (Uri) this.second;
                    InputStream inputStream = streamFactory.contentResolver.openInputStream(uri);
                    if (inputStream == null) {
                        // A null stream from the resolver is reported as a storage permission
                        // problem rather than returned.
                        throw new ArchiveError.StoragePermissionIssue(null, 1, null);
                    }
                    return inputStream;
                }
                case 1: {
                    DocumentStreamFactory streamFactory = (DocumentStreamFactory) this.first;
                    ArchiveSource2 archiveSource = (ArchiveSource2) this.second;
                    // Peek the key mode; any failure while opening, reading or closing counts as unknown.
                    Object keyMode;
                    try {
                        Closeable closeable = (Closeable) archiveSource.open.get();
                        try {
                            keyMode = SazFormat.INSTANCE.peekKeyMode((InputStream) closeable);
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                ArchivePreviewUi.closeFinally(closeable, e);
                            }
                        }
                        // On success the stream is closed with no pending error.
                        ArchivePreviewUi.closeFinally(closeable, null);
                    } catch (Throwable e) {
                        // The failure is kept as a FailureResult so that the next line can tell it
                        // apart from a real key mode.
                        keyMode = new FailureResult(e);
                    }
                    StorageMode mode = (StorageMode) (keyMode instanceof FailureResult ? null : keyMode);
                    // Only DeviceLocked fetches the device secret. Every other mode, and any
                    // failed peek, yields null.
                    return mode == StorageMode.DeviceLocked ? streamFactory.source.getDeviceSecret() : null;
                }
                case 2: {
                    MediaSourceFactory mediaSource = (MediaSourceFactory) this.first;
                    Uri contentUri = (Uri) this.second;
                    InputStream inputStream = mediaSource.resolver.openInputStream(contentUri);
                    if (inputStream == null) {
                        throw new ArchiveError.StoragePermissionIssue(null, 1, null);
                    }
                    return inputStream;
                }
                case 3: {
                    SafArchiveWriter safArchiveWriter = (SafArchiveWriter) this.first;
                    Uri finishedUri = (Uri) this.second;
                    InputStream inputStream2 = ((Context) safArchiveWriter.context).getContentResolver().openInputStream(finishedUri);
                    if (inputStream2 == null) {
                        // This stream reopens the finished destination, so a null here is reported
                        // as a verification failure rather than a permission problem.
                        throw new ArchiveError.ArchiveVerificationFailed("Cannot reopen destination for final verification", null, 2, null);
                    }
                    return inputStream2;
                }
                case 4: {
                    MediaStoreWriterFactory mediaStoreWriterFactory = (MediaStoreWriterFactory) this.first;
                    SecurityDatabaseLoader request = (SecurityDatabaseLoader) this.second;
                    Uri mediaUri = (Uri) request.value;
                    InputStream stream = ((Context) mediaStoreWriterFactory.context.context).getContentResolver().openInputStream(mediaUri);
                    if (stream == null) {
                        // Unlike the other kinds, a null MediaStore stream is reported as an IO
                        // error.
                        ArchiveErrors.throwIo("openInputStream returned null for MediaStore URI");
                    }
                    return stream;
                }
                default: {
                    // Reached for kind 5 and any other value above 4. It returns Unit because no
                    // value is produced.
                    MainScreen screen = (MainScreen) this.first;
                    DocumentEntry entry = (DocumentEntry) this.second;
                    screen.appModel.showFileMenu.transform(entry);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from openInputStream leave get as they are, despite the method
            // not declaring them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
