/*
 * Runs real extractions of a generated 300-entry zip through the Files tab, then follows the
 * resulting job through the banner, the Tasks tab, its saved job file, the history, the audit log
 * and ArchiveJobService. Each test resets the JobManager singleton and starts a fresh Screen with
 * all-files access granted. startExtraction returns once the job is RUNNING. finish waits for a
 * terminal state and a recorded history entry before switching to Tasks. The work runs off the
 * main thread, so waitFor polls while idling the main looper.
 */
package com.ellalix.securesaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.ellalix.securesaz.archive.job.ArchiveJobService;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.ArchiveEvent;
import unnamed.ArchiveJob;
import unnamed.ArchiveVariant;
import unnamed.BrowseSection;
import unnamed.JobManager;
import unnamed.TaskState;

/** The Tasks tab: extraction jobs paused, resumed, cancelled and cleared; history, audit log and job service. */
@RunWith(RobolectricTestRunner.class)
public class TasksTabTest {
    /**
     * 300 entries of 20000 random bytes each, which deflate barely shrinks; the tests expect the
     * job to still be running when they press PAUSE.
     */
    static final int ENTRIES = 300;
    Application app;
    Screen s;

    @Before
    public void start() {
        JobManager.instance = null; // one job manager a process; each test is a fresh start
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        s = Screen.start();
    }

    /** Extracts a zip of many random entries, made at the storage root, into the root as the Files tab does; returns once the job runs. */
    ArchiveJob startExtraction(String name) throws Exception {
        // A fixed seed, so every run writes the same bytes.
        Random random = new Random(1);
        byte[] data = new byte[20000];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(root(), name)))) {
            for (int i = 0; i < ENTRIES; i++) {
                out.putNextEntry(new ZipEntry("f" + i + ".bin"));
                random.nextBytes(data);
                out.write(data);
            }
        }
        s.activity.refreshPremiumUi();
        s.idle();
        // Tapping the zip's name selects it in the Files list, and UNPACK opens the extract
        // dialog. Its positive button is pressed directly, without Screen.idle, so the wait starts
        // at once.
        s.click(name);
        s.click("UNPACK");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The banner may still be empty right after the press, so the condition checks that first;
        // otherwise job() would fail reading index 0.
        waitFor(() -> !s.activity.getBanner().getJobs().isEmpty() && job().state == TaskState.RUNNING);
        return job();
    }

    static File root() {
        return Environment.getExternalStorageDirectory();
    }

    ArchiveJob job() {
        // The first job in the banner; each test here starts one extraction, and the repeat-start
        // test expects it to join that same job.
        return (ArchiveJob) s.activity.getBanner().getJobs().get(0);
    }

    /** Waits for the job's end and its callback (which records the history), then shows the Tasks tab. */
    void finish() throws Exception {
        // A terminal state is not enough on its own: the history is written by the job's callback,
        // which may still be pending.
        waitFor(() -> job().state.isTerminal() && !s.activity.historyEntries.isEmpty());
        s.click(s.activity.translate("premium.tab.tasks"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page's refresher redraws it
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    void waitFor(Condition condition) throws Exception {
        // Up to 12000 rounds of a looper idle plus a 5 ms sleep, about a minute. The final check
        // reports the screen texts and the job list on timeout.
        for (int i = 0; i < 12000 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out: " + s.texts() + s.activity.getBanner().getJobs(), condition.holds());
    }

    /** The first task card: the long-clickable parent of the text starting with "Extracting". */
    View card() {
        return card(s.activity.getWindow().getDecorView(), s.activity.translate("premium.task.extracting"));
    }

    static View card(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            // The card is the nearest long-clickable ancestor of the matching text; it takes the
            // tap for details and the long press for cancel.
            while (!view.isLongClickable()) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Children are searched in order and the first hit returned, so the top card wins when
        // several match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = card(((ViewGroup) view).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    int extracted() {
        // Counts .bin files directly in the storage root, where the extraction writes them; the
        // zip itself ends in .zip and is not counted.
        return root().list((dir, n) -> n.endsWith(".bin")).length;
    }

    boolean shows(String prefix) {
        return s.texts().stream().anyMatch(t -> t.startsWith(prefix));
    }

    @Test
    public void pausedExtractionHoldsThenResumesAndFinishes() throws Exception {
        ArchiveJob job = startExtraction("big.zip");
        s.click("PAUSE");
        assertEquals(TaskState.PAUSED, job().state);
        assertTrue(s.text(), shows("PAUSED"));
        // While paused, updatedAt must not move during a full Screen.idle of about a second, which
        // shows the worker is blocked and not writing.
        long held = job().updatedAt;
        s.idle();
        assertEquals("the worker waits at the gate", held, job().updatedAt);
        // The pause is also saved in the job's file under archive_jobs, named by its jobId.
        assertTrue(Files.readString(new File(app.getFilesDir(), "archive_jobs/" + job.jobId + ".job").toPath()).contains("state=PAUSED"));
        s.click("PLAY");
        finish();
        assertEquals(TaskState.COMPLETED, job().state);
        // After resuming, every entry is written to the root.
        assertEquals(ENTRIES, extracted());
    }

    @Test
    public void taskListFiltersAndShowsDetails() throws Exception {
        startExtraction("big.zip");
        finish();
        s.click(s.activity.translate("premium.tasks.filter.active"));
        // With the only job finished, the active filter shows the empty message and the done
        // filter shows the job as COMPLETED.
        assertTrue(s.text(), s.texts().contains(s.activity.translate("premium.tasks.empty")));
        s.click(s.activity.translate("premium.tasks.filter.done"));
        assertTrue(s.text(), shows("COMPLETED"));
        // Finished cards show no percentage.
        assertFalse("no percent on a finished card: " + s.text(), s.texts().stream().anyMatch(t -> t.startsWith("COMPLETED") && t.contains("%")));
        card().performClick();
        s.idle();
        String details = s.text();
        assertTrue(details, details.contains(s.activity.formatString("premium.task.detail.archive", "big.zip")));
        // The details name the archive and give the written count as 300 of 300.
        assertTrue(details, details.contains(s.activity.formatString("premium.task.detail.written", ENTRIES, ENTRIES)));
    }

    @Test
    public void cancelledExtractionStopsWithoutOutput() throws Exception {
        startExtraction("big.zip");
        s.click("PAUSE"); // holds the job at its gate; the stop wakes it
        // A long press opens the cancel choice, and confirming it wakes the paused job to stop.
        card().performLongClick();
        s.click(s.activity.translate("premium.task.cancel.confirm"));
        // A cancellation is toasted, not added to the history.
        waitFor(() -> job().state.isTerminal() && s.activity.translate("extract.cancelled").equals(ShadowToast.getTextOfLatestToast()));
        s.idle();
        // The cancelled job leaves no extracted entry in the root.
        assertEquals(0, extracted());
        assertEquals(TaskState.CANCELLED, job().state);
        assertTrue(s.text(), shows("CANCELLED"));
        assertTrue(s.activity.historyEntries.isEmpty());
    }

    @Test
    public void clearingRemovesFinishedTasksAndHistory() throws Exception {
        startExtraction("big.zip");
        finish();
        // CLEAN and its confirmation remove finished jobs from the banner, the history heading,
        // the stored history key and all saved job files.
        s.click("CLEAN");
        s.click(s.activity.translate("premium.tasks.clear.confirm"));
        assertTrue(s.text(), s.texts().contains(s.activity.translate("premium.tasks.empty")));
        // The history heading is shown upper-cased, so it is compared with the upper-cased
        // translation.
        assertFalse(s.text(), s.texts().contains(s.activity.translate("premium.tasks.history").toUpperCase()));
        assertTrue(s.activity.getBanner().getJobs().isEmpty());
        assertFalse(s.activity.getAppPrefs().contains("operation_history_json"));
        assertEquals(0, new File(app.getFilesDir(), "archive_jobs").list().length);
    }

    @Test
    public void historyKeepsFinishedOperationsAcrossRestarts() throws Exception {
        startExtraction("big.zip");
        finish();
        // A history line is a check mark followed by the success message, with the entry count and
        // the output folder's path.
        String line = "✓ " + s.activity.formatString("extract.result.success", ENTRIES, root().getPath());
        assertTrue(s.text(), s.texts().contains(line));
        // A new Screen builds another activity, so the line can only come back from stored
        // history.
        s = Screen.start();
        s.click(s.activity.translate("premium.tab.tasks"));
        assertTrue(s.text(), s.texts().contains(line));
    }

    @Test
    public void jobServiceRunsWhileAJobIsActive() throws Exception {
        startExtraction("big.zip");
        s.click("PAUSE");
        // Starting the job recorded a service start; the service is then built from that recorded
        // intent to inspect its notification.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ArchiveJobService.class.getName(), started.getComponent().getClassName());
        ArchiveJobService service = Robolectric.buildService(ArchiveJobService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).getLastForegroundNotification().extras.getCharSequence("android.title").length() > 0);
        // With notifications on by default, the foreground notification has a title and shows
        // indeterminate progress.
        assertTrue(shadowOf(service).getLastForegroundNotification().extras.getBoolean("android.progressIndeterminate"));
        // The service must not be stopped while the job is only paused; it is stopped once the job
        // finishes.
        assertNull(shadowOf(app).getNextStoppedService());
        s.click("PLAY");
        finish();
        assertEquals(ArchiveJobService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    List<JSONObject> auditLines() throws Exception {
        File log = new File(app.getFilesDir(), "audit-log.jsonl");
        List<JSONObject> lines = new ArrayList<>();
        // A missing log reads as no lines; each line of the file is one JSON object.
        for (String line : log.exists() ? Files.readAllLines(log.toPath()) : List.<String>of()) {
            lines.add(new JSONObject(line));
        }
        return lines;
    }

    @Test
    public void auditLogChainsCreatedArchives() throws Exception {
        Files.writeString(new File(root(), "a.txt").toPath(), "alpha");
        s.activity.refreshPremiumUi();
        s.idle();
        s.click("a.txt");
        for (int n = 1; n <= 2; n++) {
            // Each round compresses a.txt under a new name; the name field is found by its default
            // text a.zip and then replaced.
            s.click("COMPRESS");
            ((EditText) Screen.find(s.front(), "a.zip")).setText("copy" + n);
            s.dialogButton(AlertDialog.BUTTON_POSITIVE);
            int done = n;
            // done copies n because the lambda needs an effectively final value; each create adds
            // one history entry and two audit lines.
            waitFor(() -> s.activity.historyEntries.size() == done && auditLines().size() == 2 * done);
        }
        String previous = null;
        List<String> events = new ArrayList<>();
        for (JSONObject line : auditLines()) {
            JSONObject event = new JSONObject(line.getString("eventCanonical"));
            // The first line's previous hash is null, both in the line and inside its canonical
            // event; each later line carries the previous line's eventHash.
            assertEquals(previous == null ? JSONObject.NULL : previous, line.get("previousEventHash"));
            assertEquals(previous == null ? JSONObject.NULL : previous, event.get("previousEventHash"));
            // eventHash is SHA-256 over the previous hash (empty for the first line) followed by
            // the canonical event text, in UTF-8, written as 64 lowercase hex digits; %064x keeps
            // leading zeros.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(((previous == null ? "" : previous) + line.getString("eventCanonical")).getBytes(StandardCharsets.UTF_8));
            assertEquals(String.format("%064x", new BigInteger(1, hash)), line.getString("eventHash"));
            previous = line.getString("eventHash");
            events.add(event.getString("eventType"));
        }
        // Each create is recorded when it starts and when it ends, succeeded or failed.
        assertTrue(events.toString(), String.join(",", events).matches("(ARCHIVE_CREATE_STARTED,ARCHIVE_CREATE_SUCCEEDED,?){2}"));
    }

    @Test
    public void auditModeOffRecordsNothingAndAnchoringQueuesTheEvent() throws Exception {
        // The audit mode lives in its own preferences file; in OFF mode, not even one log line may
        // be written.
        app.getSharedPreferences("audit_prefs", 0).edit().putString("mode", "OFF").commit();
        MainActivity.recordArchiveEvent(s.activity, ArchiveEvent.ARCHIVE_EXTRACT_STARTED, ArchiveVariant.ZIP, null, null, null, 28);
        s.idle(); // the event is recorded on the io executor
        assertTrue(auditLines().isEmpty());
        app.getSharedPreferences("audit_prefs", 0).edit().putString("mode", "LOCAL_AND_ANCHORED").commit();
        // In LOCAL_AND_ANCHORED mode the event is written to the log and also queued in the
        // pending file, with the same hash and the archive hash passed in.
        MainActivity.recordArchiveEvent(s.activity, ArchiveEvent.ARCHIVE_EXTRACT_SUCCEEDED, ArchiveVariant.ZIP, "ab12", 4L, null, 16);
        File pending = new File(app.getFilesDir(), "audit-pending.jsonl");
        waitFor(pending::exists);
        JSONObject queued = new JSONObject(Files.readString(pending.toPath()));
        // The OFF-mode event was dropped, so this event is the only log line and sits at index 0.
        assertEquals(auditLines().get(0).getString("eventHash"), queued.getString("eventHash"));
        assertEquals("ab12", queued.getString("archiveSha256"));
    }

    @Test
    public void theSameExtractionStartedAgainJoinsTheActiveJob() throws Exception {
        startExtraction("big.zip");
        s.click("PAUSE");
        // Back on Files the zip is still selected, so UNPACK asks for the same extraction again.
        // That request must join the paused job, switch to Tasks and not start the service a
        // second time.
        s.click(s.activity.translate("premium.tab.files"));
        s.click("UNPACK");
        s.dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> s.activity.premiumUi.currentTab == BrowseSection.TASKS);
        assertEquals(1, s.activity.getBanner().getJobs().size());
        // Drains the start recorded for the original job, so the next call returns a start only if
        // a second one happened.
        shadowOf(app).getNextStartedService();
        assertNull("no second service start", shadowOf(app).getNextStartedService());
        s.click("PLAY");
        // Resuming lets the single job complete before the test ends.
        finish();
    }
}
