/*
 * Carries out the activity's UI actions through a single Transformer2, with the branch chosen by
 * the mode fixed at construction. The branches pause, resume or cancel jobs, change the browse
 * selection, store the theme or accent and rebuild the UI, open a file's action menu, and hand
 * runnables to the IO executor or the main handler. They also report progress, turn errors into
 * text, and show dialogs for self-test and guard results taken from a Result2. Pause and resume
 * share the job manager's monitor, its staleJobs map and each job's PauseGate, so a resume can
 * only restore the state that an earlier pause recorded.
 */
package unnamed;

import android.app.AlertDialog;

import com.ellalix.securesaz.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.Unit;

public final class ActionDispatcher implements Transformer2 {
    /**
     * Selects the branch in transform: values 0 to 21 have their own cases, and any other value
     * falls to the default branch, which expects a Result2 holding a GuardReport.
     */
    public final int mode;
    public final MainActivity activity;

    public ActionDispatcher(int i, MainActivity mainActivity) {
        this.mode = i;
        this.activity = mainActivity;
    }

    /**
     * Casts obj to the type the mode expects, so a mismatched argument throws ClassCastException;
     * the bare getClass() calls throw NullPointerException on a null argument before any work is
     * done. Most branches return Unit.INSTANCE, while the error branches return the text from
     * describeError or formatString.
     */
    @Override // unnamed.Transformer2
    public final Object transform(Object obj) {
        switch (this.mode) {
            case 0:
                // Pause the job: remember its current state and hold its worker at the gate.
                String pauseJobId = (String) obj;
                byte[] bArr = MainActivity.sazMagic;
                pauseJobId.getClass();
                JobManager jobManager = this.activity.getBanner();
                jobManager.getClass();
                // The lookup, staleJobs write and state update run under the monitor that resume
                // also takes, so a pause and a resume of the same job cannot interleave.
                synchronized (jobManager.monitor) {
                    ArchiveJob job = (ArchiveJob) jobManager.jobs.get(pauseJobId);
                    // Missing or terminal jobs are ignored, and a job that is already PAUSED is
                    // skipped, so a second pause cannot overwrite the saved state with PAUSED.
                    if (job != null && !job.state.isTerminal()) {
                        TaskState state = job.state;
                        if (state != TaskState.PAUSED) {
                            // Saves the state the job had before pausing, for example RUNNING, so
                            // that resume can put it back.
                            jobManager.staleJobs.put(pauseJobId, state);
                            PauseGate gate = (PauseGate) jobManager.cancelFlags.get(pauseJobId);
                            if (gate != null) {
                                // The gate's fields are read and written only under its own lock;
                                // a gate that is already stopped is not marked paused, so a
                                // stopped worker is not left waiting.
                                synchronized (gate.lock) {
                                    if (!gate.stopped) {
                                        gate.paused = true;
                                    }
                                }
                            }
                            jobManager.updateJob(pauseJobId, new ValueConverter(9));
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Resume a paused job with the state it had before pausing.
                String resumeJobId = (String) obj;
                byte[] bArr2 = MainActivity.sazMagic;
                resumeJobId.getClass();
                JobManager jobManager2 = this.activity.getBanner();
                jobManager2.getClass();
                synchronized (jobManager2.monitor) {
                    ArchiveJob job = (ArchiveJob) jobManager2.jobs.get(resumeJobId);
                    // Only a PAUSED job is resumed; a resume on a running, missing or finished job
                    // does nothing.
                    if (job != null && job.state == TaskState.PAUSED) {
                        TaskState restoredState = (TaskState) jobManager2.staleJobs.remove(resumeJobId);
                        // If pause never recorded a state for this job, the job resumes as
                        // RUNNING.
                        if (restoredState == null) {
                            restoredState = TaskState.RUNNING;
                        }
                        PauseGate gate = (PauseGate) jobManager2.cancelFlags.get(resumeJobId);
                        if (gate != null) {
                            synchronized (gate.lock) {
                                gate.paused = false;
                                // Clearing paused before notifyAll is required: woken waiters
                                // check the flag again, and if it were still true they would go
                                // back to waiting.
                                gate.lock.notifyAll();
                            }
                        }
                        // The state taken from staleJobs goes into updateJob. It was removed from
                        // the map above, so a later pause records a new state.
                        jobManager2.updateJob(resumeJobId, new EntryTransform(restoredState, 0));
                    }
                }
                return Unit.INSTANCE;
            case 2:
                String cancelJobId = (String) obj;
                byte[] bArr3 = MainActivity.sazMagic;
                cancelJobId.getClass();
                // Cancellation is left entirely to the job manager.
                this.activity.getBanner().cancelJob(cancelJobId);
                return Unit.INSTANCE;
            case 3:
                DocumentEntry documentEntry = (DocumentEntry) obj;
                byte[] bArr4 = MainActivity.sazMagic;
                documentEntry.getClass();
                FileManagerPanelState fileManagerPanelState = this.activity.browseState;
                String documentId = documentEntry.documentId;
                // Toggles membership by document id: selecting the same entry twice leaves it
                // unselected.
                if (fileManagerPanelState.selected.contains(documentId)) {
                    fileManagerPanelState.selected.remove(documentId);
                } else {
                    fileManagerPanelState.selected.add(documentId);
                }
                return Unit.INSTANCE;
            case 4:
                String theme = (String) obj;
                byte[] bArr5 = MainActivity.sazMagic;
                theme.getClass();
                // Stores the theme under "ui_theme", rebuilds the UI with setupUi, then shows the
                // settings panel again so the user stays on the screen where they made the change.
                this.activity.getAppPrefs().edit().putString("ui_theme", theme).apply();
                this.activity.setupUi();
                this.activity.getPremiumUi().showPanel(BrowseSection.SETTINGS, false);
                return Unit.INSTANCE;
            case 5:
                int accent = ((Integer) obj).intValue();
                byte[] bArr6 = MainActivity.sazMagic;
                // Stores the accent colour under "premium_accent" and follows the same
                // rebuild-then-show-settings order as the theme branch.
                this.activity.getAppPrefs().edit().putInt("premium_accent", accent).apply();
                this.activity.setupUi();
                this.activity.getPremiumUi().showPanel(BrowseSection.SETTINGS, false);
                return Unit.INSTANCE;
            case 6:
                List<DocumentEntry> result = (List) obj;
                byte[] bArr7 = MainActivity.sazMagic;
                result.getClass();
                Set selected = this.activity.browseState.selected;
                // The id list is sized from the result. Because addAll goes into a set, ids that
                // are already selected are not duplicated, and this branch only adds to the
                // selection and never clears it.
                ArrayList ids = new ArrayList(CollectionUtils3.sizeOrDefault(result));
                for (DocumentEntry resultEntry : result) {
                    ids.add(resultEntry.documentId);
                }
                selected.addAll(ids);
                return Unit.INSTANCE;
            case 7:
                DocumentEntry entry = (DocumentEntry) obj;
                byte[] bArr8 = MainActivity.sazMagic;
                entry.getClass();
                FileManagerPanelState panelState = this.activity.browseState;
                panelState.getClass();
                String name = entry.name;
                // Only entries that isArchiveName accepts get the archive menu and an archive
                // type check. detected records whether that check found a type.
                boolean archive = MainActivity.isArchiveName(name, entry.mimeType);
                ArchiveFormat2 detectedFormat;
                if (archive) {
                    String lowerName = name.toLowerCase(Locale.US);
                    lowerName.getClass();
                    // Type detection receives both the entry's URI and its lowercased name.
                    detectedFormat = this.activity.detectArchiveType(entry.uri, lowerName);
                } else {
                    detectedFormat = null;
                }
                boolean detected = detectedFormat != null;
                String[] actions;
                if (archive) {
                    // Archives get twelve actions. The listener is given this same array along
                    // with the detection outcome, the entry and the panel state.
                    actions = new String[]{this.activity.localize("archive.preview"), this.activity.localize("archive.extract.here"), this.activity.localize("archive.extract.other"), this.activity.localize("file.action.verify"), this.activity.localize("phx.analysis"), this.activity.localize("phx.report"), this.activity.localize("phx.verify"), this.activity.localize("phx.list"), this.activity.localize("phx.guard"), this.activity.localize("file.action.add"), this.activity.localize("file.action.rename"), this.activity.localize("file.action.delete")};
                } else {
                    actions = new String[]{this.activity.localize("premium.action.preview"), this.activity.localize("phx.guard"), this.activity.localize("file.action.add"), this.activity.localize("file.action.rename"), this.activity.localize("file.action.delete")};
                    // ".phxs" is five characters long, so a name must be longer than that to
                    // match: "a.phxs" gets the extra action, while a bare ".phxs" does not.
                    if (name.length() > 5) {
                        String lowerName = name.toLowerCase(Locale.US);
                        lowerName.getClass();
                        if (lowerName.endsWith(".phxs")) {
                            // Shield files get the verify action in front of the other actions.
                            String[] withVerify = Arrays.copyOf(new String[]{this.activity.localize("phx.shield.verify")}, 6);
                            System.arraycopy(actions, 0, withVerify, 1, 5);
                            actions = withVerify;
                        }
                    }
                }
                // The back button has no listener, so pressing it only closes the menu.
                AlertDialog.Builder menu = new AlertDialog.Builder(this.activity).setTitle(name).setItems(actions, new ArchiveActionClickListener(actions, this.activity, detected, detectedFormat, entry, panelState, 1)).setNegativeButton(this.activity.localize("button.back"), null);
                menu.getClass();
                Utils.showStyledDialog(menu);
                return Unit.INSTANCE;
            case 8:
                Throwable th = (Throwable) obj;
                byte[] bArr9 = MainActivity.sazMagic;
                th.getClass();
                // Returns a readable description of the error instead of Unit.
                return this.activity.describeError(th);
            case 9:
                Runnable runnable = (Runnable) obj;
                byte[] bArr10 = MainActivity.sazMagic;
                runnable.getClass();
                // Modes 9 and 11 both run the runnable on the IO executor.
                this.activity.ioExecutor.execute(runnable);
                return Unit.INSTANCE;
            case 10:
                Runnable runnable2 = (Runnable) obj;
                byte[] bArr11 = MainActivity.sazMagic;
                runnable2.getClass();
                // Modes 10 and 12 both post the runnable to the main thread's handler.
                this.activity.mainHandler.post(runnable2);
                return Unit.INSTANCE;
            case 11:
                Runnable runnable3 = (Runnable) obj;
                byte[] bArr12 = MainActivity.sazMagic;
                runnable3.getClass();
                this.activity.ioExecutor.execute(runnable3);
                return Unit.INSTANCE;
            case 12:
                Runnable runnable4 = (Runnable) obj;
                byte[] bArr13 = MainActivity.sazMagic;
                runnable4.getClass();
                this.activity.mainHandler.post(runnable4);
                return Unit.INSTANCE;
            case 13:
                Throwable th2 = (Throwable) obj;
                byte[] bArr14 = MainActivity.sazMagic;
                th2.getClass();
                return this.activity.describeError(th2);
            case 14:
                Progress progress = (Progress) obj;
                progress.getClass();
                // The label "Verify" is passed as a fixed string, while the other progress
                // branches use localized labels.
                this.activity.reportProgress("Verify", progress);
                return Unit.INSTANCE;
            case 15:
                Progress progress2 = (Progress) obj;
                progress2.getClass();
                this.activity.reportProgress(this.activity.localize("scan.start"), progress2);
                return Unit.INSTANCE;
            case 16:
                Throwable th3 = (Throwable) obj;
                th3.getClass();
                return this.activity.describeError(th3);
            case 17:
                String message = (String) obj;
                message.getClass();
                // Returns the message wrapped in the localized "status.error" format.
                return this.activity.formatString("status.error", new Object[]{message});
            case 18:
                Progress progress3 = (Progress) obj;
                progress3.getClass();
                this.activity.reportProgress("FM verify", progress3);
                return Unit.INSTANCE;
            case 19:
                Throwable th4 = (Throwable) obj;
                th4.getClass();
                return this.activity.describeError(th4);
            case 20:
                Progress progress4 = (Progress) obj;
                progress4.getClass();
                this.activity.reportProgress(this.activity.localize("archive.preview.title"), progress4);
                return Unit.INSTANCE;
            case 21:
                // The Result2 value holds either the success value or a failure; exceptionOrNull
                // returns null only on success, and only then is the value cast.
                Object result2 = ((Result2) obj).value;
                MainActivity mainActivity2 = this.activity;
                Throwable error = Result2.exceptionOrNull(result2);
                if (error == null) {
                    SelfTestResult2 selfTestResult2 = (SelfTestResult2) result2;
                    mainActivity2.reportSuccess(mainActivity2.localize("phx.engine.selftest.done"));
                    StringBuilder sb = new StringBuilder();
                    // The text starts with a passed or failed header and a blank line, followed by
                    // one line per check: a mark, the check's name and, when present, its detail
                    // after a dash.
                    sb.append(mainActivity2.localize(selfTestResult2.passed ? "phx.engine.selftest.passed" : "phx.engine.selftest.failed"));
                    sb.append("\n\n");
                    for (SelfTestCheck2 check : (List<SelfTestCheck2>) selfTestResult2.checks) {
                        sb.append(check.passed ? "✓ " : "⛔ ");
                        sb.append(check.name);
                        String detail = check.detail;
                        if (detail != null) {
                            sb.append("  — ");
                            sb.append(detail);
                        }
                        sb.append('\n');
                    }
                    // A failure reason, when present, is added on its own line after the check
                    // lines.
                    String failureReason = selfTestResult2.failureReason;
                    if (failureReason != null) {
                        sb.append('\n');
                        sb.append(failureReason);
                    }
                    // Trimming removes the newline left by the last check line.
                    String text = StringUtils.trim(sb.toString()).toString();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity2).setTitle(mainActivity2.localize("phx.engine.selftest")).setMessage(text).setPositiveButton(mainActivity2.localize("button.ok"), null);
                    dialog.getClass();
                    Utils.showStyledDialog(dialog);
                } else {
                    // A failed self-test run is reported through the status line instead of a
                    // dialog.
                    mainActivity2.reportError(mainActivity2.formatString("status.error", mainActivity2.describeError(error)));
                }
                return Unit.INSTANCE;
            default:
                Object result3 = ((Result2) obj).value;
                MainActivity mainActivity3 = this.activity;
                Throwable error2 = Result2.exceptionOrNull(result3);
                if (error2 == null) {
                    GuardReport guardReport = (GuardReport) result3;
                    mainActivity3.reportSuccess(mainActivity3.localize("phx.guard.done"));
                    guardReport.getClass();
                    ArchiveType archiveType = guardReport.format;
                    // A RAW format means the content was not recognised: it gets the unrecognised
                    // label and WARN level, while any other format gets the recognised label and
                    // GOOD.
                    String statusLabel = mainActivity3.localize(archiveType != ArchiveType.RAW ? "phx.guard.recognized" : "phx.guard.unrecognized");
                    Badge statusItem = new Badge(statusLabel, archiveType != ArchiveType.RAW ? StatusLevel.GOOD : StatusLevel.WARN, null);
                    String sectionTitle = mainActivity3.localize("phx.analysis.s1");
                    IconType iconType = IconType.SEARCH;
                    String formatLabel = mainActivity3.localize("phx.guard.format");
                    // Keeps the localized label only up to its first colon, then trims it, so a
                    // label such as "Format: x" becomes "Format".
                    int colonIndex = StringUtils.indexOf(0, formatLabel, ":", false);
                    if (colonIndex != -1) {
                        formatLabel = formatLabel.substring(0, colonIndex);
                    }
                    Row formatRow = new Row(StringUtils.trim(formatLabel).toString(), archiveType.name());
                    Integer bytesInspected = guardReport.bytesInspected;
                    long crc32 = guardReport.crc32;
                    ArchiveUtils.checkRadix(16);
                    // Long.toString gives lowercase hex, which is then upper-cased; for example, a
                    // CRC of 0x1A2B becomes "1A2B" and is then padded to "00001A2B".
                    String hex = Long.toString(crc32, 16);
                    hex.getClass();
                    String upperHex = hex.toUpperCase(Locale.ROOT);
                    upperHex.getClass();
                    // Left-pad the CRC to eight hex digits.
                    CharSequence paddedHex;
                    if (8 <= upperHex.length()) {
                        // Hex strings that already have eight or more digits are kept whole.
                        paddedHex = upperHex.subSequence(0, upperHex.length());
                    } else {
                        StringBuilder padded = new StringBuilder(8);
                        int padCount = 8 - upperHex.length();
                        for (int p = 0; p < padCount; p++) {
                            padded.append('0');
                        }
                        padded.append((CharSequence) upperHex);
                        paddedHex = padded;
                    }
                    // The CRC row fills the "phx.guard.crc" format with the inspected byte count
                    // and the padded hex, and has no second column.
                    Row crcRow = new Row(mainActivity3.formatString("phx.guard.crc", bytesInspected, paddedHex.toString()), null);
                    RowGroup rowGroup = new RowGroup(sectionTitle, iconType, CollectionUtils.listOf(new Row[]{formatRow, crcRow}));
                    StringBuilder sb = new StringBuilder();
                    sb.append(mainActivity3.localize("phx.guard.powered"));
                    sb.append("  ");
                    sb.append(mainActivity3.localize("phx.guard.cta"));
                    // The dialog shows three items in this order: the status badge, the group with
                    // the format and CRC rows, and a note made of the powered and call-to-action
                    // texts joined by two spaces.
                    List detailItems = CollectionUtils.listOf(new ListItem[]{statusItem, rowGroup, new Note(sb.toString())});
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity3).setTitle(mainActivity3.localize("phx.guard.title")).setView(ArchivePreviewUi.buildDetailView(mainActivity3, detailItems)).setPositiveButton(mainActivity3.localize("button.ok"), null);
                    dialog.getClass();
                    Utils.showStyledDialog(dialog);
                } else {
                    mainActivity3.reportError(mainActivity3.formatString("status.error", mainActivity3.describeError(error2)));
                }
                return Unit.INSTANCE;
        }
    }
}
