/*
 * Yields true when the current thread is interrupted or when the activity's operationCounter no
 * longer equals the value captured at construction.
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;

public final class CancellationCheck implements ResultSupplier {
    public final int expected;
    public final MainActivity activity;

    public CancellationCheck(int expected, MainActivity activity) {
        this.expected = expected;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return Thread.currentThread().isInterrupted() || this.expected != this.activity.operationCounter;
    }
}
