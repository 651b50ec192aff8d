/*
 * Appends archive audit events to a hash-chained local log and, outside the OFF and LOCAL_ONLY
 * modes, to a pending-anchor queue. record reads the mode first: OFF writes nothing, LOCAL_ONLY
 * writes only the log line, and any other mode also writes a queue line. Each log line stores the
 * event's canonical JSON with its own hash and the previous one, so every line links to the one
 * before it. Both files are JobStore dir paths that take newline-separated JSON appends, each made
 * while holding that store's monitor.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuditRecorder {
    public final JobStore localLog;
    public final JobStore anchorQueue;
    public final ResultSupplier modeSource;

    public AuditRecorder(JobStore localLog, JobStore anchorQueue, ResultSupplier modeSource) {
        this.localLog = localLog;
        this.anchorQueue = anchorQueue;
        this.modeSource = modeSource;
    }

    public final AuditResult record(ArchiveAuditEvent event) throws IOException, NoSuchAlgorithmException, JSONException {
        // The mode is read once per call, so a change takes effect from the next event.
        AuditMode mode = (AuditMode) this.modeSource.get();
        if (mode == AuditMode.OFF) {
            return new AuditResult(LocalAnchorState.DISABLED, null);
        }
        JobStore log = this.localLog;
        ArchiveAuditEvent chained;
        String eventHash;
        AuditRecord record;
        // Holding the lock across rotation, reading the last hash and appending means two calls
        // through this class cannot both chain onto the same previous hash.
        synchronized (log) {
            // A log grown past its size limit is moved aside first, so the new file starts a new
            // chain.
            log.rotateIfLarge();
            String previousHash = log.readEventHash();
            // The chained event carries its predecessor's hash before serialization, so the
            // canonical text that is hashed includes the link.
            chained = ArchiveAuditEvent.withPreviousEventHash(event, previousHash);
            String canonical = chained.toJson();
            // eventHash = SHA-256 hex of previousHash (empty for the first event) + canonical.
            eventHash = ArchiveUtils.sha256Hex(previousHash, canonical);
            String line = new JSONObject().put("", 1)
                    .put("previousEventHash", previousHash == null ? JSONObject.NULL : previousHash)
                    .put("eventHash", eventHash).put("eventCanonical", canonical).toString();
            // Creates the log's parent directory so the first append can succeed when it does not
            // exist yet.
            File parentFile = log.dir.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            PathUtils.appendText(log.dir, line.concat("\n"));
            record = new AuditRecord(chained, eventHash, previousHash);
        }
        if (mode == AuditMode.LOCAL_ONLY) {
            return new AuditResult(LocalAnchorState.RECORDED_LOCAL, record);
        }
        Object archiveSha256 = chained.archiveSha256;
        long timestamp = chained.timestampUtcMillis;
        // Anchoring is not available, so the attempt always reports UNAVAILABLE.
        Object attempt;
        try {
            attempt = new BlockchainSubmitResult(SubmitOutcome.UNAVAILABLE);
        } catch (Throwable e) {
            attempt = new FailureResult(e);
        }
        BlockchainSubmitResult failed = new BlockchainSubmitResult(SubmitOutcome.FAILED);
        AuditResult result;
        // A FailureResult counts as FAILED, and only SUBMITTED marks the record as anchored; every
        // other outcome queues the event.
        if (((BlockchainSubmitResult) (attempt instanceof FailureResult ? failed : attempt)).outcome == SubmitOutcome.SUBMITTED) {
            result = new AuditResult(LocalAnchorState.RECORDED_LOCAL_AND_ANCHORED, record);
        } else {
            JobStore queue = this.anchorQueue;
            synchronized (queue) {
                // The queue line holds the event hash, the archive hash (JSON null when absent),
                // the event timestamp, an app id and schema version 1.
                String line = new JSONObject().put("eventHash", eventHash)
                        .put("archiveSha256", archiveSha256 == null ? JSONObject.NULL : archiveSha256)
                        .put("timestampUtcMillis", timestamp).put("appId", "YOUR_APP_ID").put("schemaVersion", 1)
                        .toString();
                File parentFile = queue.dir.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                PathUtils.appendText(queue.dir, line.concat("\n"));
            }
            result = new AuditResult(LocalAnchorState.RECORDED_LOCAL_PENDING_ANCHOR, record);
        }
        return result;
    }
}
