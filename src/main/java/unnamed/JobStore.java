/*
 * Persists archive job records as text files in a directory and reads or rotates a single log file
 * held in the same dir field. Each job lives in "<id>.job" as key=value lines that writeJob writes
 * and parseJob reads back. Free text fields and the repeated detail and temp lines are stored as
 * Base64 of UTF-8, so newlines or '=' inside them cannot break the line format. readEventHash and
 * rotateIfLarge act only when dir is a regular file, while the job methods treat it as a
 * directory.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class JobStore {
    /**
     * A directory of .job files for the job methods, but the log file itself for readEventHash and
     * rotateIfLarge.
     */
    public final File dir;

    public JobStore(File dir) {
        this.dir = dir;
    }

    public static String decodeBase64(String value) {
        byte[] decoded = Base64.getDecoder().decode(value);
        // The strict decoder throws IllegalArgumentException on malformed input, which makes
        // listJobs skip that file.
        return new String(decoded, StandardCharsets.UTF_8);
    }

    public static ArchiveJobRecord parseJob(String content) {
        HashMap<String, String> kv = new HashMap<>();
        ArrayList<String> tempPaths = new ArrayList<>();
        ArrayList<String> detailLines = new ArrayList<>();
        LineSplitIterator lines = new LineSplitIterator(content);
        while (lines.hasNext()) {
            String line = (String) lines.next();
            // Lines with no '=' past the first character fail eq > 0 and are skipped; e.g.
            // "id=abc" gives key "id" and value "abc".
            int eq = StringUtils.indexOfChar(line, '=', 0, 6);
            if (eq > 0) {
                String key = line.substring(0, eq);
                String value = line.substring(eq + 1);
                // temp and detail may repeat and are kept in file order; for any other repeated
                // key, the last value wins.
                if (key.equals("temp")) {
                    tempPaths.add(decodeBase64(value));
                    continue;
                }
                if (key.equals("detail")) {
                    detailLines.add(decodeBase64(value));
                    continue;
                }
                kv.put(key, value);
            }
        }
        // id, type and state come from getValueOrThrow, and the enum names must match exactly or
        // valueOf throws. A missing dedupKey or message becomes an empty string, finalVerified
        // becomes false, and timestamps become 0.
        return new ArchiveJobRecord((String) MapUtils.getValueOrThrow(kv, "id"), ArchiveOperation.valueOf((String) MapUtils.getValueOrThrow(kv, "type")), decodeBase64(kv.getOrDefault("dedupKey", "")), TaskState.valueOf((String) MapUtils.getValueOrThrow(kv, "state")), Boolean.parseBoolean(kv.getOrDefault("finalVerified", "false")), tempPaths, decodeBase64(kv.getOrDefault("message", "")), detailLines, Long.parseLong(kv.getOrDefault("createdAt", "0")), Long.parseLong(kv.getOrDefault("updatedAt", "0")));
    }

    public static String encodeBase64(String s) {
        Base64.Encoder encoder = Base64.getEncoder();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        return encoder.encodeToString(bytes);
    }

    public void deleteJob(String id) {
        // The result of delete is ignored, so removing a missing job is silent.
        new File(dir, id.concat(".job")).delete();
    }

    /**
     * Returns the "eventHash" string from the last non-blank line read as JSON, the head of the
     * audit hash chain. Returns null when the path is not a regular file, holds only blank lines,
     * or that line is not JSON with such a field. Errors while opening or reading still propagate.
     */
    public String readEventHash() throws IOException {
        File f = dir;
        List lines;
        if (!f.isFile()) {
            lines = EmptyLists.INSTANCE;
        } else {
            ArrayList<String> allLines = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8));
            try {
                IterableWrapper source = new IterableWrapper(2, reader);
                for (Iterator iterator = new OnceIterable(source).iterator(); iterator.hasNext();) {
                    allLines.add((String) iterator.next());
                }
            } catch (Throwable e) {
                ArchivePreviewUi.closeFinally(reader, e);
                throw e;
            }
            reader.close();
            ArrayList<String> filteredLines = new ArrayList<>();
            for (String it : allLines) {
                if (!StringUtils.isBlank(it)) {
                    filteredLines.add(it);
                }
            }
            lines = filteredLines;
        }
        if (!lines.isEmpty()) {
            try {
                JSONObject json = new JSONObject((String) lines.get(lines.size() - 1));
                return json.getString("eventHash");
            } catch (Throwable ex) {
                return null;
            }
        }
        return null;
    }

    public List listJobs() {
        // listFiles returns null when dir is missing or not a directory, which gives an empty list
        // rather than an error.
        File[] files = dir.listFiles(new JobFileFilter());
        if (files == null) {
            return EmptyLists.INSTANCE;
        }
        ArrayList<ArchiveJobRecord> result = new ArrayList<>();
        for (File file : files) {
            ArchiveJobRecord job;
            try {
                InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
                String content;
                try {
                    content = ArchiveUtils.readAllText(reader);
                } catch (Throwable e) {
                    ArchivePreviewUi.closeFinally(reader, e);
                    throw e;
                }
                reader.close();
                job = parseJob(content);
            } catch (Throwable e) {
                // Unreadable or malformed job files are skipped.
                job = null;
            }
            if (job != null) {
                result.add(job);
            }
        }
        return result;
    }

    public void rotateIfLarge() {
        File f = dir;
        // Rotation starts at 262144 bytes (256 KiB); any earlier "<name>.1" is deleted first, so
        // one backup is kept.
        if (f.isFile() && f.length() >= 262144L) {
            File rotated = new File(f.getParentFile(), f.getName() + ".1");
            try {
                if (rotated.exists()) {
                    rotated.delete();
                }
            } catch (Throwable e) {
                // best effort
            }
            boolean renamed;
            try {
                // renameTo usually reports failure by returning false rather than throwing, so its
                // result decides the fallback.
                renamed = f.renameTo(rotated);
            } catch (Throwable e) {
                renamed = false;
            }
            // If the file could not be moved aside, truncate it instead.
            if (!renamed && f.isFile()) {
                try {
                    FileOutputStream stream = new FileOutputStream(f);
                    try {
                        // Opening the stream without append already truncates the file to zero
                        // length.
                        stream.write("".getBytes(StandardCharsets.UTF_8));
                    } catch (Throwable e) {
                        ArchivePreviewUi.closeFinally(stream, e);
                        throw e;
                    }
                    stream.close();
                } catch (Throwable e) {
                    // best effort
                }
            }
        }
    }

    public void writeJob(ArchiveJobRecord job) {
        try {
            String id = job.id;
            File dir = this.dir;
            if (!dir.exists()) {
                // The result of mkdirs is ignored; if the directory still cannot be created,
                // opening the stream below throws.
                dir.mkdirs();
            }
            File file = new File(dir, id + ".job");
            // parseJob reads by key, so field order does not matter there; detail lines come
            // before temp lines, and each list keeps its order.
            StringBuilder sb = new StringBuilder("v=1\n");
            sb.append("id=" + id + '\n');
            sb.append("type=" + job.type.name() + '\n');
            // dedupKey, message, details and temp paths are Base64 encoded; id and the enum names
            // are written as they are.
            sb.append("dedupKey=" + encodeBase64(job.dedupKey) + '\n');
            sb.append("state=" + job.state.name() + '\n');
            sb.append("finalVerified=" + job.finalVerified + '\n');
            sb.append("message=" + encodeBase64(job.resultMessage) + '\n');
            sb.append("createdAt=" + job.createdAt + '\n');
            sb.append("updatedAt=" + job.updatedAt + '\n');
            Iterator details = job.detailLines.iterator();
            while (details.hasNext()) {
                sb.append("detail=" + encodeBase64((String) details.next()) + '\n');
            }
            Iterator temps = job.tempPaths.iterator();
            while (temps.hasNext()) {
                sb.append("temp=" + encodeBase64((String) temps.next()) + '\n');
            }
            String content = sb.toString();
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(content.getBytes(StandardCharsets.UTF_8));
            } catch (Throwable e) {
                ArchivePreviewUi.closeFinally(stream, e);
                throw e;
            }
            stream.close();
        } catch (Throwable t) {
            // Checked exceptions such as IOException leave through sneakyThrow, so callers get the
            // original exception without a throws clause.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
