package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Opens the output of a fallback archive. A ModernArchiveEntry becomes a pending MediaStore
 * Downloads item; an AppSpecificDocuments target (before API 29) is a new file in the app's own
 * Documents folder, renamed " (n)" when the name is taken.
 */
public final class ArchiveOutputOpener implements StreamOpener2 {
    public final Context context;

    public ArchiveOutputOpener(Context context) {
        this.context = context;
    }

    @Override
    public final ArchiveOpenedOutput open(ArchiveUtils target) throws FileNotFoundException {
        if (target instanceof ModernArchiveEntry) {
            return new MediaStoreWriterFactory(new SafArchiveWriter(this.context), Environment.DIRECTORY_DOWNLOADS).open(target);
        }
        if (!(target instanceof AppSpecificDocuments)) {
            ArchiveErrors.throwIllegalArgument("Unsupported archive output target: " + target);
            return null;
        }
        File dir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (dir == null) {
            ArchiveErrors.throwIo("External storage is not available");
            return null;
        }
        dir.mkdirs();
        String[] taken = dir.list();
        String name = FileNames.makeUnique(((AppSpecificDocuments) target).displayName, new LinkedHashSet(taken == null ? Arrays.asList() : Arrays.asList(taken)));
        File file = new File(dir, name);
        FileOutputStream stream = new FileOutputStream(file);
        return new ArchiveOpenedOutput(stream, file.getAbsolutePath(), new FileUriSupplier(this, file, stream), new FileUriSupplier(this, stream, file), new StreamOpener(file, 2));
    }
}
