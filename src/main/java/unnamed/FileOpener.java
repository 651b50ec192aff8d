/*
 * Callback type that opens an archive, given a cancellation check and a callback.
 */
package unnamed;

import java.io.FileNotFoundException;

public interface FileOpener {
    ArchiveCreationResult open(BooleanTaskSupplier cancelCheck, FunctionAdapter callback) throws FileNotFoundException;
}
