/*
 * Lets long work poll for cancellation, either as a boolean query or through
 * throwIfCancellationRequested.
 */
package com.ellalix.securesaz.engine.api;

public interface CancellationToken {
    boolean isCancellationRequested();

    void throwIfCancellationRequested();
}
