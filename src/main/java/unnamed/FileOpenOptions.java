/*
 * Provides a shared, zero-length OpenOption array for file calls that pass no explicit open
 * options.
 */
package unnamed;

import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;

public abstract class FileOpenOptions {
    /**
     * Built once in the static initializer. An empty array has no elements to change, so one
     * instance can serve every caller.
     */
    public static final OpenOption[] NO_OPTIONS;

    static {
        StandardOpenOption create = StandardOpenOption.CREATE;
        StandardOpenOption truncateExisting = StandardOpenOption.TRUNCATE_EXISTING;
        StandardOpenOption append = StandardOpenOption.APPEND;
        LinkOption noFollowLinks = LinkOption.NOFOLLOW_LINKS;
        NO_OPTIONS = new OpenOption[0];
    }
}
