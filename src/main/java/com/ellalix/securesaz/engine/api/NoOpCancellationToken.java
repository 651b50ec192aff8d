/*
 * Cancellation token for work that cannot be cancelled: the query always returns the constant
 * false and throwIfCancellationRequested does nothing, so it never interrupts a caller.
 */
package com.ellalix.securesaz.engine.api;

public final class NoOpCancellationToken implements CancellationToken {
    private static final boolean isCancellationRequested = false;
    public static final NoOpCancellationToken INSTANCE = new NoOpCancellationToken();

    private NoOpCancellationToken() {
    }

    @Override
    public boolean isCancellationRequested() {
        return isCancellationRequested;
    }

    @Override
    public void throwIfCancellationRequested() {
    }
}
