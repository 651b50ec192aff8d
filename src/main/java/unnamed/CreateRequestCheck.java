/*
 * Wraps one CreateArchiveRequest as a ResultSupplier whose get runs one of three SazEngineImpl
 * checks chosen by kind: 0 validates the target, 1 the sources, and any other value the options.
 * The boolean result is returned boxed, so callers read it back as a Boolean.
 */
package unnamed;

import com.ellalix.securesaz.engine.api.CreateArchiveRequest;
import com.ellalix.securesaz.engine.api.SazEngineImpl;

public final class CreateRequestCheck implements ResultSupplier {
    public final int kind;
    public final CreateArchiveRequest request;

    public CreateRequestCheck(CreateArchiveRequest request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final Object get() {
        boolean accepted;
        switch (kind) {
            case 0:
                accepted = SazEngineImpl.validateTarget(request);
                break;
            case 1:
                accepted = SazEngineImpl.validateSources(request);
                break;
            default:
                accepted = SazEngineImpl.validateOptions(request);
                break;
        }
        return accepted;
    }
}
