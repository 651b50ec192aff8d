/*
 * Defers a preview load until credentials are available. It captures the activity, the previous
 * preview URI, the file name, the entry and the previous temp file with its modification time.
 * When find runs, it wraps these, the archive reader and the incoming result in a
 * PreviewSourceLoader. It passes that loader to the credentials callback's withPassword.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.io.File;

public final class FileImportFunction implements Finder {
    public final MainActivity activity;
    public final Uri previousPreviewUri;
    public final String fileName;
    public final ArchiveCredentials callback;
    public final SafeEntry entry;
    public final File previousTempFile;
    public final long previousModifiedTime;

    public FileImportFunction(MainActivity mainActivity, Uri uri, String str, ArchiveCredentials callback, SafeEntry safeEntry, File file, long j) {
        this.activity = mainActivity;
        this.previousPreviewUri = uri;
        this.fileName = str;
        this.callback = callback;
        this.entry = safeEntry;
        this.previousTempFile = file;
        this.previousModifiedTime = j;
    }

    @Override
    public final Object find(Object previousResult, Object listener) {
        // previousResult must be a ResultSupplier, or the cast throws. The entry supplies the path
        // and size.
        this.callback.withPassword(new PreviewSourceLoader(this.activity.getArchiveReader(), this.previousPreviewUri, this.fileName, (ResultSupplier) previousResult, this.entry.safePath, this.entry.sizeBytes, this.previousModifiedTime, this.previousTempFile));
        // Returns the temp file given at construction, not anything the loader produces.
        return this.previousTempFile;
    }
}
