package unnamed;

import java.io.File;

import kotlin.io.FileSystemException;

/**
 * Thrown when the files in a directory cannot be listed.
 */
public final class DirectoryListException extends FileSystemException {
    /**
     * Reports no second file and uses a fixed reason message.
     */
    public DirectoryListException(File source) {
        this(source, null, "Cannot list files in a directory");
    }

    public DirectoryListException(File file, File other, String reason) {
        super(file, other, reason);
    }
}
