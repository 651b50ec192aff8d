/*
 * Drives archive previews. The constructor keeps the injected collaborators and builds its own
 * MediaSourceFactory reader on a security database loaded from the application context. The
 * preview loader is created lazily through a thread-safe wrapper. resolveDocument runs an archive
 * scan inside a credential session, and toProgressInfo turns raw stage progress into localized
 * display progress. The static helpers enforce preview size limits and list the enabled archive
 * formats.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class PreviewController {

    public final FileRequestClient repository;

    public final File cacheDir;

    public final DocumentStreamFactory source;

    public final MainActivityInvoker settings;

    public final MainActivityInvoker strings;
    public final MediaSourceFactory reader;
    public final SynchronizedLazy previewLoader;

    public PreviewController(Context context, FileRequestClient repository, File cacheDir, DocumentStreamFactory source, MainActivityInvoker settings, MainActivityInvoker strings) {
        this.repository = repository;
        this.cacheDir = cacheDir;
        this.source = source;
        this.settings = settings;
        this.strings = strings;
        Context appContext = context.getApplicationContext();
        // The context is narrowed to the application context, and requireNonNull on the next line
        // makes a null result fail at construction.
        Context appContext2 = appContext.getApplicationContext();
        Context context2 = (Context) Objects.requireNonNull(appContext2);
        // The database is loaded synchronously on whichever thread constructs the controller.
        SecurityDatabase loadedDatabase = new SecurityDatabaseLoader(context2).loadDatabase();
        // This client is separate from the injected repository and is used only by the reader.
        FileRequestClient storManager = new FileRequestClient(loadedDatabase);
        this.reader = new MediaSourceFactory(appContext2, storManager, ArchivePolicy.DEFAULT, new BooleanTaskSupplier(5, new DeviceSecretWrapper(appContext2)), strings);
        // The loader is wrapped last, after every field has been assigned, and receives this so
        // that it can reach them when first used.
        this.previewLoader = new SynchronizedLazy(new BooleanTaskSupplier(6, this));
    }

    public final SafeListingResult resolveDocument(Uri uri, final String displayName, ArchiveCredentials session) {
        // The scan runs inside session.withPassword, and the cast requires the task's result to be
        // a SafeListingResult.
        return (SafeListingResult) session.withPassword(new ArchiveScanTask(this, uri, displayName, 0));
    }

    public final Progress toProgressInfo(Progress2 progress) {
        String status;
        // Stage ordinals 0, 1 and 2 map to the pre-test, staging and publish labels. Any other
        // ordinal goes to throwArchiveRuntime instead of producing a label.
        int snapshot = progress.phase.ordinal();
        if (snapshot != 0) {
            if (snapshot != 1) {
                if (snapshot == 2) {
                    status = (String) this.strings.transform("progress.publish");
                }
                else {
                    ArchiveErrors.throwArchiveRuntime();
                    return null;
                }
            }
            else {
                status = (String) this.strings.transform("progress.staging");
            }
        }
        else {
            status = (String) this.strings.transform("progress.pre.test");
        }
        // A non-blank current file name wins over the stage label. For example, a blank name in
        // stage 1 shows the staging text.
        String item = !StringUtils.isBlank(progress.currentFile) ? progress.currentFile : status;
        return new Progress(item, progress.doneBytes, progress.totalBytes);
    }

    public static final void checkPreviewSize(PreviewController previewController, long bytesRead, long remaining, ArchiveEntry start) {
        try {
            // The remaining budget is checked first, then the entry's declared size. A negative
            // size skips the second check, so with size 100, remaining 500 and 120 bytes read,
            // only the second check throws.
            if (bytesRead > remaining) {
                throw new ArchiveError.SizeLimitExceeded("Preview entry exceeds limit");
            }
            long packet = start.size;
            if (packet >= 0 && bytesRead > packet) {
                throw new ArchiveError.SizeLimitExceeded("Preview entry exceeded expected size");
            }
        } catch (Throwable thrown) {
            // Any failure, the size errors included, leaves unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Names of all known archive formats the given setting lookup reports as enabled.
    public static final ArrayList enabledTypeNames(Transformer2 transformer2) {
        ArchiveFormat2[] archiveFormat2Values = ArchiveFormat2.values();
        ArrayList enabledFormats = new ArrayList<>();
        for (ArchiveFormat2 format : archiveFormat2Values) {
            // UNKNOWN is never offered. The lookup receives the extractor resolved for each
            // format, and its Boolean result is unboxed, so a null answer throws.
            if (format != ArchiveFormat2.UNKNOWN && (Boolean) transformer2.transform(ArchiveFormats.resolveExtractor(format))) {
                enabledFormats.add(format);
            }
        }
        // The list is sized from the enabled formats, and names keep the enum declaration order.
        ArrayList names = new ArrayList<>(CollectionUtils3.sizeOrDefault(enabledFormats));
        int size = enabledFormats.size();
        for (int index = 0; index < size; index++) {
            String name = ((ArchiveFormat2) enabledFormats.get(index)).name();
            names.add(name);
        }
        return names;
    }

    public static ArchivePolicy newDefaultOptions() {
        return new ArchivePolicy(56);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
