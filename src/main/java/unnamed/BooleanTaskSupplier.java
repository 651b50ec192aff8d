/*
 * Puts several unrelated deferred computations behind ResultSupplier.get and picks one by variant,
 * casting target to the type that variant expects. Variants 0 to 3 answer cancel or pause checks
 * for background work. Variants 4 to 6 fetch cached words, read a device secret or build a preview
 * loader. Variants 7 and 8 call the engine's verify and read operations. Any other variant returns
 * target as a Throwable.
 */
package unnamed;

import com.ellalix.securesaz.domain.security.PassphraseGenerator;
import com.ellalix.securesaz.engine.api.ArchiveSource;
import com.ellalix.securesaz.engine.api.SazEngineImpl;
import com.ellalix.securesaz.engine.api.VerifyArchiveRequest;

public final class BooleanTaskSupplier implements ResultSupplier {
    public final int variant;
    /**
     * Its type must match the variant, or get throws ClassCastException.
     */
    public final Object target;

    public BooleanTaskSupplier(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                // Stops when cancelled or when the thread was interrupted
                return Boolean.valueOf(((BackgroundTaskRunner) this.target).controller.isCancelled() || Thread.currentThread().isInterrupted());
            // A task with no session yet returns false at once instead of waiting on a gate.
            case 1: {
                PauseGate gate = ((ExecutableTask) this.target).session;
                if (gate != null) {
                    return Boolean.valueOf(gate.waitWhilePaused());
                }
                return Boolean.FALSE;
            }
            case 2:
                // Here target is the gate itself, so unlike variants 1 and 3 there is no null
                // check.
                return Boolean.valueOf(((PauseGate) this.target).waitWhilePaused());
            case 3: {
                PauseGate gate = ((PausableWorker) this.target).session;
                if (gate != null) {
                    return Boolean.valueOf(gate.waitWhilePaused());
                }
                return Boolean.FALSE;
            }
            case 4:
                return PassphraseGenerator.cachedWords((PassphraseGenerator) this.target);
            // Any Throwable from getDeviceSecret, including runtime errors, is caught and turned into a
            // null result.
            case 5: {
                DeviceSecretWrapper wrapper = (DeviceSecretWrapper) this.target;
                Object result;
                try {
                    result = wrapper.getDeviceSecret();
                } catch (Throwable th) {
                    result = new Failure(th);
                }
                // A failed read yields null instead of the secret
                return (byte[]) (result instanceof Failure ? null : result);
            }
            case 6: {
                PreviewController previewController = (PreviewController) this.target;
                // Each call builds a new PreviewLoader from the controller's repository, cache
                // directory and settings, with an invoker bound to its source.
                return new PreviewLoader(previewController.repository, previewController.cacheDir, new MainActivityInvoker(1, previewController.source, DocumentStreamFactory.class, "handlers", "handlers(Lcom/ellalix/securesaz/data/archive/ArchiveSource;)Ljava/util/List;", 0, 0, 27), previewController.settings);
            }
            case 7:
                return SazEngineImpl.verifyArchive((VerifyArchiveRequest) this.target);
            case 8:
                return SazEngineImpl.readArchive((ArchiveSource) this.target);
            default:
                // Variants above 8 return target as a value, cast to Throwable; they do not throw
                // it.
                return (Throwable) this.target;
        }
    }
}
