/*
 * Serves as one click handler for four actions, chosen by the action number given at construction,
 * with target and payload cast differently in each case. Action 0 copies a password field's text
 * to the clipboard, marks the copy as sensitive on API 33 and later, shows a notice, and schedules
 * an ActionRunnable one minute later. Action 1 builds a scrollable monospaced dialog of details
 * for an archive job. Action 2 toggles an entry's selection and refreshes. Any other number
 * switches to the given tab.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellalix.securesaz.MainActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Picks the case in onClick. target and payload need different runtime types in each case, and
     * a mismatch fails with ClassCastException at the cast.
     */
    public final int action;
    public final Object target;
    public final Object payload;

    public MultiActionClickListener(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object payload = this.payload;
        Object target = this.target;

        switch (action) {
            case 0:
                PasswordFieldFactory factory = (PasswordFieldFactory) payload;
                EditText passwordField = (EditText) target;
                Editable edit = passwordField.getText();
                String currentPwd = edit != null ? edit.toString() : null;
                // A null Editable becomes an empty string, and an empty password skips the whole
                // copy.
                if (currentPwd == null) {
                    currentPwd = "";
                }
                if (currentPwd.length() > 0) {
                    ClipData clip = ClipData.newPlainText("password", currentPwd);
                    // From API 33 on, the clip description carries the IS_SENSITIVE extra, which
                    // the platform uses to hide the content in clipboard previews.
                    if (Build.VERSION.SDK_INT >= 33) {
                        ClipDescription desc = clip.getDescription();
                        PersistableBundle extras = new PersistableBundle();
                        extras.putBoolean("android.content.extra.IS_SENSITIVE", true);
                        desc.setExtras(extras);
                    }
                    Object clipboardSystemService = factory.activity.getSystemService("clipboard");
                    ClipboardManager clipboard = (ClipboardManager) clipboardSystemService;
                    clipboard.setPrimaryClip(clip);
                    factory.hideHandler.transform(factory.texts.t("password.copied"));
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // Posts the runnable to the main looper after 60000 ms, one minute, passing it
                    // the clipboard and the copied text.
                    mainHandler.postDelayed(new ActionRunnable(factory, clipboard, currentPwd), 60000L);
                }
                return;
            case 1:
                MainScreen screen = (MainScreen) target;
                ArchiveJob job = (ArchiveJob) payload;
                MainActivity activity = screen.activity;
                final MainActivityInvoker texts = screen.texts;
                final Palette2 colors = screen.palette();
                ArchiveJobProgress progress = job.progress;
                List list = job.detailLines;
                String result = job.resultMessage;
                ArchiveOperation operation = job.type;
                String title = progress.currentFile;
                // Chooses the title in order: first the current file; failing that, the dedup
                // key's last segment after '/' and then after ':'. For example,
                // "uri:docs/archive.zip" gives "archive.zip". If the title is still empty, a
                // localized label based on the operation is used.
                if (StringUtils.isEmpty(title)) {
                    title = job.dedupKey;
                    title = StringUtils.substringAfterLast(title, '/', title);
                    title = StringUtils.substringAfterLast(title, ':', title);
                    if (StringUtils.isEmpty(title)) {
                        // Only CREATE gets the new-archive label; every other operation gets the
                        // extracting label.
                        title = operation == ArchiveOperation.CREATE
                                ? ((String) texts.transform("premium.task.new_archive"))
                                : ((String) texts.transform("premium.task.extracting"));
                    }
                }
                StringBuilder sb = new StringBuilder();
                int detailHPad = 16;
                DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
                int opIndex = operation.ordinal();
                String opName;
                // Ordinals 0 and 1 map to localized verbs, and any later ordinal falls back to the
                // enum constant's name.
                if (opIndex == 0) {
                    opName = (String) texts.transform("premium.task.compressing");
                } else if (opIndex == 1) {
                    opName = (String) texts.transform("premium.task.extracting");
                } else {
                    opName = operation.name();
                }
                long total = progress.totalBytes;
                long done = progress.processedBytes;
                // Negative processed bytes show as 0. With a known total the text reads "done /
                // total"; otherwise it shows only the done amount.
                String progressText = total > 0
                        ? (ArchiveTasks2.formatSize(done < 0 ? 0 : done) + " / " + ArchiveTasks2.formatSize(total))
                        : ArchiveTasks2.formatSize(done < 0 ? 0 : done);
                sb.append(MainScreen.localizedFormat(screen, "premium.task.detail.action", opName)).append('\n');
                sb.append(MainScreen.localizedFormat(screen, "premium.task.detail.status", job.state.name())).append('\n');
                // A timestamp of 0 or less shows a dash instead of a date.
                String createdText = job.createdAt > 0 ? dateFormat.format(new Date(job.createdAt)) : "—";
                sb.append(MainScreen.localizedFormat(screen, "premium.task.detail.created", createdText)).append('\n');
                String updatedText = job.updatedAt > 0 ? dateFormat.format(new Date(job.updatedAt)) : "—";
                sb.append(MainScreen.localizedFormat(screen, "premium.task.detail.updated", updatedText)).append('\n');
                sb.append(MainScreen.localizedFormat(screen, "premium.task.detail.safety", (String) texts.transform(job.finalVerified ? "premium.task.detail.safe" : "premium.task.detail.not_verified"))).append('\n');
                // The progress line is added only when either byte count is positive.
                if (done > 0 || total > 0) {
                    sb.append(MainScreen.localizedFormat(screen, "premium.task.detail.progress", progressText)).append('\n');
                }
                if (!StringUtils.isEmpty(result)) {
                    sb.append(MainScreen.localizedFormat(screen, "premium.task.detail.result", result)).append('\n');
                }
                sb.append('\n');
                if (list.isEmpty()) {
                    sb.append((String) texts.transform("premium.task.details.empty")).append('\n');
                } else {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        sb.append((String) iterator.next()).append('\n');
                    }
                }
                sb.append('\n').append("ID: ".concat(StringUtils.take(8, job.jobId))).append('\n');
                // Trimming removes the trailing newline left after the last appended line.
                String resolvedText = StringUtils.trim(sb.toString()).toString();
                int detailsVPad = 10;
                ScrollView scrollView = new ScrollView(activity);
                float detailsTextSize = 13.0f;
                TextView codeView = screen.createText(resolvedText, detailsTextSize, colors.text, false);
                // The padding is 16 dp horizontally and 10 dp vertically, converted through
                // screen.dp.
                codeView.setPadding(screen.dp(detailHPad), screen.dp(detailsVPad), screen.dp(detailHPad), screen.dp(detailsVPad));
                codeView.setTypeface(Typeface.MONOSPACE);
                scrollView.addView((View) codeView);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                        .setTitle(texts.transform("premium.task.details.title") + ": " + title)
                        .setView((View) scrollView)
                        .setPositiveButton((CharSequence) texts.transform("button.ok"), null);
                Utils.showStyledDialog(dialogBuilder);
                return;
            case 2:
                MainScreen mainscreen = (MainScreen) target;
                DocumentEntry entry = (DocumentEntry) payload;

                // The selection is toggled in the app model first, and only then does
                // refreshIfFiles redraw, so the redraw sees the new state.
                mainscreen.appModel.toggleSelection.transform(entry);
                mainscreen.refreshIfFiles();
                return;
            default:
                mainscreen = (MainScreen) target;
                BrowseSection section = (BrowseSection) payload;
                // This tab switch passes true as the second argument, while the tab switches in
                // ActionClickListener3 pass false.
                mainscreen.showTab(section, true);
                return;
        }
    }
}
