/*
 * Serves three roles, chosen by the constructor used: loading the bundled security database from
 * JSON assets, copying bytes out of an in-memory array at a position, and driving a registered job
 * through its states. loadDatabase has a nested loader that holds the Context read each asset. It
 * then turns rules and signatures into lists and the two recommendation assets into ordered maps,
 * and builds a SecurityDatabase from these plus the manifest fields. runJob updates the JobManager
 * step by step and returns the final TaskState.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the bundled security database from Android assets.
 */
public final class SecurityDatabaseLoader {
    /**
     * Holds a different object depending on the constructor: a nested loader, a Context, a byte
     * array or a JobManager. Each method casts it to the type it needs, so calling a method on
     * the wrong kind throws ClassCastException.
     */
    public final Object value;

    /**
     * The Context goes into a nested loader rather than straight into value. loadDatabase casts
     * value to a loader and calls readJsonAsset on it, which in turn casts its own value to
     * Context.
     */
    public SecurityDatabaseLoader(Context context) {
        this.value = new SecurityDatabaseLoader((Object) context);
    }

    /**
     * All five assets are read before any parsing, so one missing or malformed asset fails the
     * whole load. Checked exceptions escape unchanged through sneakyThrow.
     */
    public SecurityDatabase loadDatabase() {
        try {
            SecurityDatabaseLoader loader = (SecurityDatabaseLoader) this.value;
            JSONObject object = loader.readJsonAsset("security/security_database_manifest.json");
            JSONObject ruleJson = loader.readJsonAsset("security/security_rules.json");
            JSONObject signatureJson = loader.readJsonAsset("security/security_signatures.json");
            JSONObject recommendationsEnJson = loader.readJsonAsset("security/security_recommendations_en.json");
            JSONObject recommendationsRuJson = loader.readJsonAsset("security/security_recommendations_ru.json");

            ArrayList rules = new ArrayList();
            // getJSONArray throws when "rules" is absent or is not an array. An empty array yields
            // an empty rule list.
            JSONArray rulesArray = ruleJson.getJSONArray("rules");
            int i = 0;
            int count = rulesArray.length();
            while (i < count) {
                int index = i++;
                JSONObject jsonObject = rulesArray.getJSONObject(index);
                // id and type are required, since getString throws if either is missing. The rest
                // fall back to defaults: pattern, explanation and recommendation to "", riskDelta
                // to 0, severity to "UNKNOWN" and enabledByDefault to true.
                String string = jsonObject.getString("id");
                string.getClass();
                String typeName = jsonObject.getString("type");
                typeName.getClass();
                // valueOf throws IllegalArgumentException for a name that is not exactly a
                // ThreatIndicator constant, and that ends the whole load.
                ThreatIndicator type = ThreatIndicator.valueOf(typeName);
                String string2 = jsonObject.optString("pattern");
                string2.getClass();
                int riskDelta = jsonObject.optInt("riskDelta");
                String severityName = jsonObject.optString("severity", "UNKNOWN");
                severityName.getClass();
                // A missing severity resolves through the name "UNKNOWN", so that name must be a
                // RiskLevel2 constant for such rules to load.
                RiskLevel2 severity = RiskLevel2.valueOf(severityName);
                String explanation = jsonObject.optString("explanation");
                explanation.getClass();
                String recommendation = jsonObject.optString("recommendation");
                recommendation.getClass();
                rules.add(new SecurityRule(
                        string,
                        type,
                        string2,
                        riskDelta,
                        severity,
                        explanation,
                        recommendation,
                        jsonObject.optBoolean("enabledByDefault", true)));
            }

            ArrayList signatures = new ArrayList();
            JSONArray signaturesArray = signatureJson.getJSONArray("signatures");
            i = 0;
            count = signaturesArray.length();
            while (i < count) {
                int index = i++;
                JSONObject jsonObject = signaturesArray.getJSONObject(index);
                // id, type and value are required. name and explanation default to "", riskDelta
                // to 0 and sample to true. Unlike a rule's type, a signature's type stays a plain
                // string.
                String string = jsonObject.getString("id");
                string.getClass();
                String string2 = jsonObject.getString("type");
                string2.getClass();
                String string3 = jsonObject.getString("value");
                string3.getClass();
                String string4 = jsonObject.optString("name");
                string4.getClass();
                int riskDelta = jsonObject.optInt("riskDelta");
                String explanation = jsonObject.optString("explanation");
                explanation.getClass();
                signatures.add(new SecuritySignature(
                        string,
                        string2,
                        string3,
                        string4,
                        riskDelta,
                        explanation,
                        jsonObject.optBoolean("sample", true)));
            }

            // Every manifest field is required. schemaVersion is read as an int, and getInt also
            // accepts a numeric string.
            String databaseVersion = object.getString("databaseVersion");
            databaseVersion.getClass();
            String rulesVersion = object.getString("rulesVersion");
            rulesVersion.getClass();
            String signaturesVersion = object.getString("signaturesVersion");
            signaturesVersion.getClass();
            String recommendationsVersion = object.getString("recommendationsVersion");
            recommendationsVersion.getClass();
            String createdAt = object.getString("createdAt");
            createdAt.getClass();
            String lastUpdated = object.getString("lastUpdated");
            lastUpdated.getClass();
            String author = object.getString("author");
            author.getClass();
            int schemaVersion = object.getInt("schemaVersion");
            // Copies every top-level key; optString turns values that are not strings into their
            // text form.
            LinkedHashMap recommendationEn = new LinkedHashMap();
            Iterator keys = recommendationsEnJson.keys();
            while (keys.hasNext()) {
                String string = (String) keys.next();
                recommendationEn.put(string, recommendationsEnJson.optString(string));
            }
            // Same copy for the second recommendations asset.
            LinkedHashMap recommendationRu = new LinkedHashMap();
            keys = recommendationsRuJson.keys();
            while (keys.hasNext()) {
                String string = (String) keys.next();
                recommendationRu.put(string, recommendationsRuJson.optString(string));
            }

            return new SecurityDatabase(
                    databaseVersion,
                    rulesVersion,
                    signaturesVersion,
                    recommendationsVersion,
                    createdAt,
                    lastUpdated,
                    author,
                    schemaVersion,
                    rules,
                    signatures,
                    recommendationEn,
                    recommendationRu);
        } catch (Throwable error) {
            // Rethrows the original throwable unwrapped, checked or not, even though the method
            // declares no exceptions.
            throw sneakyThrow(error);
        }
    }

    /** Copies bytes starting at {@code position} into {@code buffer}; returns the number copied. */
    public int read(long position, byte[] buffer) {
        // value must be the array given to the two-argument constructor. Example: with 10 bytes,
        // position 7 and a 5-byte buffer, min(3, 5) = 3 bytes are copied and 3 is returned. A
        // position outside 0..9 copies nothing and returns 0.
        byte[] bytes = (byte[]) this.value;
        if (position >= 0L && position < bytes.length) {
            int min = Math.min((int) (bytes.length - position), buffer.length);
            System.arraycopy(bytes, (int) position, buffer, 0, min);
            return min;
        }
        return 0;
    }

    public JSONObject readJsonAsset(String path) throws IOException, JSONException {
        // Here value is the Context. The whole asset is read into memory as UTF-8 before
        // it is parsed.
        InputStream inputStream = ((Context) this.value).getAssets().open(path);
        JSONObject result;
        try {
            inputStream.getClass();
            Charset charset = StandardCharsets.UTF_8;
            InputStreamReader reader = new InputStreamReader(inputStream, charset);
            // The text is read through an 8192-char buffer and must form one JSON object, or the
            // JSONObject constructor throws JSONException.
            String text = ArchiveUtils.readAllText(new BufferedReader(reader, 8192));
            result = new JSONObject(text);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                // On any failure the stream is closed through closeFinally with the error in hand,
                // and the original error then propagates.
                ArchivePreviewUi.closeFinally(inputStream, error);
            }
        }
        // On success the stream is closed only after parsing has finished.
        inputStream.close();
        return result;
    }

    /**
     * Moves the job through RUNNING, VERIFYING and PUBLISHING. Cancellation is checked only
     * between steps, never while execute runs. An id with no cancellation token returns FAILED
     * without touching the registry. Any throwable marks the job failed with its message, or with
     * "error" when the message is null, unless the job was cancelled meanwhile.
     */
    public TaskState runJob(String id, ScanCallback steps) {
        JobManager registry = (JobManager) this.value;
        PauseGate token = registry.getCancellation(id);
        TaskState failed = TaskState.FAILED;
        if (token == null) {
            return failed;
        }
        boolean cancelled;
        try {
            TaskState running = TaskState.RUNNING;
            // The job is marked RUNNING before anything else. A failure in this update or in the
            // first cancellation check fails the job before any step runs.
            registry.updateJob(id, new EntryTransform(running, 1));
            cancelled = token.isCancelled();
        } catch (Throwable error) {
            String message = error.getMessage();
            registry.failJob(id, message == null ? "error" : message);
            return failed;
        }
        TaskState cancelledStatus = TaskState.CANCELLED;
        try {
            // A cancellation seen this early means execute is never called.
            if (cancelled) {
                registry.cancelJob(id);
                return cancelledStatus;
            }
            steps.execute();
            if (token.isCancelled()) {
                registry.cancelJob(id);
                return cancelledStatus;
            }
            TaskState verifying = TaskState.VERIFYING;
            registry.updateJob(id, new EntryTransform(verifying, 1));
            // isSuccessful is asked only once the job shows VERIFYING. A false result fails the
            // job with the fixed message "Verification failed".
            if (!steps.isSuccessful()) {
                registry.failJob(id, "Verification failed");
                return failed;
            }
            if (token.isCancelled()) {
                registry.cancelJob(id);
                return cancelledStatus;
            }
            TaskState publishing = TaskState.PUBLISHING;
            // PUBLISHING is recorded before the finalVerified update and the completion call.
            registry.updateJob(id, new EntryTransform(publishing, 1));
            registry.updateJob(id, new ValueConverter(8));
            // The final status is read back from completeJob, which needs the finalVerified flag
            // that ValueConverter(8) has just set, instead of being assumed.
            return registry.completeJob(id).state;
        } catch (Throwable error) {
            if (token.isCancelled()) {
                registry.cancelJob(id);
                return cancelledStatus;
            }
            String message = error.getMessage();
            registry.failJob(id, message == null ? "error" : message);
            return failed;
        }
    }

    /**
     * Stores any object without checks; this is the form that holds the Context inside the nested
     * loader.
     */
    public SecurityDatabaseLoader(Object value) {
        this.value = value;
    }

    /**
     * Registry form used by runJob; a null registry fails at getClass.
     */
    public SecurityDatabaseLoader(JobManager registry) {
        registry.getClass();
        this.value = registry;
    }

    /**
     * Byte-array form used by read. name must be non-null but is not stored, and bytes is not
     * checked.
     */
    public SecurityDatabaseLoader(byte[] bytes, String name) {
        name.getClass();
        this.value = bytes;
    }

    /**
     * The cast to T is unchecked, so the compiler lets any Throwable be thrown as T. The
     * RuntimeException return type lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
