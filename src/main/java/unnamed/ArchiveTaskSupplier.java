/*
 * Defers an extraction of the held request until get is called, then returns the engine's boolean
 * result boxed.
 */
package unnamed;

import com.ellalix.securesaz.engine.api.ExtractArchiveRequest;
import com.ellalix.securesaz.engine.api.SazEngineImpl;

public final class ArchiveTaskSupplier implements ResultSupplier {
    /**
     * Selects the engine call: 0 runs extractArchive.
     */
    public final int variant;
    public final ExtractArchiveRequest request;

    public ArchiveTaskSupplier(ExtractArchiveRequest extractArchiveRequest, int i) {
        this.variant = i;
        this.request = extractArchiveRequest;
    }

    @Override
    public final Object get() {
        boolean obj;
        switch (this.variant) {
            case 0:
                obj = SazEngineImpl.extractArchive(this.request);
                break;
            // Every nonzero variant, not only 1, takes the fallback extraction.
            default:
                obj = SazEngineImpl.extractArchiveFallback(this.request);
                break;
        }
        return obj;
    }
}
