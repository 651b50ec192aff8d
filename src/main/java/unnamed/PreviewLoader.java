package unnamed;

import java.io.File;

/**
 * What an extraction needs from the preview controller, built once on first use: the security
 * engine for the test pass, the cache folder for the temp copy and staging, the format handlers
 * for an archive source (client), and the log sink (strings).
 */
public final class PreviewLoader {
    public final FileRequestClient engine;
    public final File cacheDir;
    public final MainActivityInvoker client;
    public final MainActivityInvoker strings;

    public PreviewLoader(FileRequestClient engine, File cacheDir, MainActivityInvoker client, MainActivityInvoker strings) {
        this.engine = engine;
        this.cacheDir = cacheDir;
        this.client = client;
        this.strings = strings;
    }
}
