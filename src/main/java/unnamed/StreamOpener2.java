/*
 * Opens an ArchiveOpenedOutput for the given target and may throw FileNotFoundException.
 */
package unnamed;

import java.io.FileNotFoundException;

public interface StreamOpener2 {
    ArchiveOpenedOutput open(ArchiveUtils target) throws FileNotFoundException;
}
