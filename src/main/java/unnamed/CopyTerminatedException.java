package unnamed;

import java.io.File;

import kotlin.io.FileSystemException;

/**
 * Stops a recursive copy at file without it counting as a failure; what was copied so far stays.
 */
public final class CopyTerminatedException extends FileSystemException {
    public CopyTerminatedException(File file) {
        super(file, null, null);
    }
}
