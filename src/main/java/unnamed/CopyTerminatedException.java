package unnamed;

import java.io.File;

/**
 * Stops a recursive copy at file without it counting as a failure; what was copied so far stays.
 * Unchecked, so the copy walk can throw it from any step.
 */
public final class CopyTerminatedException extends RuntimeException {
    public final File file;

    public CopyTerminatedException(File file) {
        super(file.toString());
        this.file = file;
    }
}
