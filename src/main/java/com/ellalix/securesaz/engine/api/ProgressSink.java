/*
 * Callback that receives each ProgressEvent a producer reports.
 */
package com.ellalix.securesaz.engine.api;

public interface ProgressSink {
    void onProgress(ProgressEvent progressEvent);
}
