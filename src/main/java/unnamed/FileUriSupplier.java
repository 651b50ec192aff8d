package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import kotlin.Unit;

/**
 * The constructor's argument order picks the mode. With (file, stream), get closes the stream and
 * returns the file's Uri. With (stream, file), it closes the stream, deletes the file and returns
 * Unit.INSTANCE.
 */
public final class FileUriSupplier implements ResultSupplier {
    public final int mode;
    public final File file;
    public final FileOutputStream stream;

    public FileUriSupplier(ArchiveOutputOpener archiveOutputOpener, File file, FileOutputStream fileOutputStream) {
        this.mode = 0;
        this.file = file;
        this.stream = fileOutputStream;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                try {
                    // A failed close is ignored so the Uri is still returned.
                    this.stream.close();
                } catch (Throwable ignored) {
                }
                return Uri.fromFile(this.file);
            default:
                try {
                    this.stream.close();
                } catch (Throwable ignored) {
                }
                try {
                    // Deletion is best effort: its result and any exception are ignored.
                    this.file.delete();
                } catch (Throwable ignored) {
                }
                return Unit.INSTANCE;
        }
    }

    public FileUriSupplier(ArchiveOutputOpener archiveOutputOpener, FileOutputStream fileOutputStream, File file) {
        this.mode = 1;
        this.stream = fileOutputStream;
        this.file = file;
    }
}
