package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the "<id>.job" files that JobStore writes; directories and other files are skipped.
 */
public final class JobFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".job");
    }
}
