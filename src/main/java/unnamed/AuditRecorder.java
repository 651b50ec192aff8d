package unnamed;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuditRecorder {
    public final AuditLog localLog;
    public final AuditLog anchorQueue;
    public final ValueProvider modeSource;

    public AuditRecorder(AuditLog localLog, AuditLog anchorQueue, AuditModeSource modeSource) {
        this.localLog = localLog;
        this.anchorQueue = anchorQueue;
        this.modeSource = modeSource;
    }

    public final AuditResult record(AuditEvent event) throws IOException, NoSuchAlgorithmException, JSONException {
        AuditMode mode = (AuditMode) this.modeSource.get();
        if (mode == AuditMode.OFF) {
            return new AuditResult(AuditOutcome.DISABLED, null);
        }
        AuditLog log = this.localLog;
        AuditEvent chained;
        String eventHash;
        AuditRecord record;
        synchronized (log) {
            log.load();
            String previousHash = log.lastHash();
            chained = AuditEvent.withPreviousHash(event, previousHash);
            String canonical = chained.canonicalForm();
            eventHash = HashChain.nextHash(previousHash, canonical);
            String line = new JSONObject().put("", 1)
                    .put("previousEventHash", previousHash == null ? JSONObject.NULL : previousHash)
                    .put("eventHash", eventHash).put("eventCanonical", canonical).toString();
            File parentFile = log.file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            PathUtils.appendText(log.file, line.concat("\n"));
            record = new AuditRecord(chained, eventHash, previousHash);
        }
        if (mode == AuditMode.LOCAL_ONLY) {
            return new AuditResult(AuditOutcome.RECORDED_LOCAL, record);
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
        if (((BlockchainSubmitResult) (attempt instanceof FailureResult ? failed : attempt)).outcome == SubmitOutcome.SUBMITTED) {
            result = new AuditResult(AuditOutcome.RECORDED_LOCAL_AND_ANCHORED, record);
        } else {
            AuditLog queue = this.anchorQueue;
            synchronized (queue) {
                String line = new JSONObject().put("eventHash", eventHash)
                        .put("archiveSha256", archiveSha256 == null ? JSONObject.NULL : archiveSha256)
                        .put("timestampUtcMillis", timestamp).put("appId", "YOUR_APP_ID").put("schemaVersion", 1)
                        .toString();
                File parentFile = queue.file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                PathUtils.appendText(queue.file, line.concat("\n"));
            }
            result = new AuditResult(AuditOutcome.RECORDED_LOCAL_PENDING_ANCHOR, record);
        }
        return result;
    }
}
