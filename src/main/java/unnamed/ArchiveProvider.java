/*
 * Interface for handlers that accept names and open entries from a stream.
 */
package unnamed;

import java.io.FileInputStream;

public interface ArchiveProvider {
    boolean accepts(String name);

    String getDisplayName();

    PublishedFileResult openEntry(String rawEntryName, FileInputStream stream);
}
