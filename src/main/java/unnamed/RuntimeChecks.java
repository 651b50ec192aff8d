package unnamed;

/**
 * Checks on the outcome handed to a resumed coroutine frame.
 */
public final class RuntimeChecks {

    /**
     * A FailureResult stands for a failed step: its error is rethrown as is, checked or not. Any
     * other value passes.
     */
    public static void throwOnFailure(Object outcome) {
        if (outcome instanceof FailureResult) {
            throw sneakyThrow(((FailureResult) outcome).error);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
