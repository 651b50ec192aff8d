/*
 * Dialog click listener whose kind picks one action on the stored activity. The actions are:
 * asking for file access, opening a document tree picker, clearing pending work and running the
 * deferred manager callback, opening a fixed web page or mail draft, cleaning the cache, or
 * starting a background job behind a progress message. The clicked button index is ignored.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.ellalix.securesaz.MainActivity;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final int kind;

    public PermissionDialogListener(int i, MainActivity mainActivity) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Localization key for the progress message; only the default kind uses it.
        String str = "phx.engine.selftest.running";
        switch (this.kind) {
            case 0: {
                byte[] magic = MainActivity.sazMagic;
                MainActivity activity = this.activity;
                // From API 30, the app asks settings for all-files management for this package.
                // Older devices fall back to the document tree picker with result code 20.
                if (Build.VERSION.SDK_INT >= 30) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("package:");
                    sb.append(activity.getPackageName());
                    Uri parse = Uri.parse(sb.toString());
                    // The package: URI targets this app's own settings page, and result code 23
                    // lets the activity recognize the result.
                    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", parse);
                    try {
                        activity.startActivityForResult(intent, 23);
                        return;
                    } catch (ActivityNotFoundException e) {
                        activity.launchPicker(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"), 23);
                        return;
                    }
                } else {
                    Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    // Flag 3 grants read and write URI permission, 64 makes the grant persistable
                    // and 128 makes it a prefix grant covering documents under the picked tree.
                    intent2.addFlags(3);
                    intent2.addFlags(64);
                    intent2.addFlags(128);
                    activity.launchPicker(intent2, 20);
                    return;
                }
            }
            // Kind 1 always uses the tree picker, whatever the API level.
            case 1: {
                byte[] magic = MainActivity.sazMagic;
                MainActivity activity = this.activity;
                Intent intent3 = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                intent3.addFlags(3);
                intent3.addFlags(64);
                intent3.addFlags(128);
                activity.launchPicker(intent3, 20);
                return;
            }
            case 2: {
                byte[] magic = MainActivity.sazMagic;
                MainActivity activity = this.activity;
                // The callback is taken and every pending field is cleared before it runs, so a
                // repeated click finds nothing left to run.
                PendingAction pendingAction = activity.pendingManagerAction;
                activity.pendingManagerAction = null;
                activity.pendingArchiveAction = null;
                activity.pendingFirstRunAction = false;
                activity.pendingFormat = null;
                activity.pendingEncrypted = false;
                if (pendingAction != null) {
                    ((ResultSupplier) pendingAction.callback).get();
                    return;
                }
                return;
            }
            case 3: {
                byte[] magic = MainActivity.sazMagic;
                this.activity.openLink("https://vendor.example/mobile.html");
                return;
            }
            case 4: {
                byte[] magic = MainActivity.sazMagic;
                this.activity.openLink("mailto:support@vendor.example");
                return;
            }
            case 5: {
                byte[] magic = MainActivity.sazMagic;
                MainActivity activity = this.activity;
                // The cache is cleaned on the calling thread, then the log entry and the message
                // are shown with the same localized text.
                activity.cleanupCache();
                activity.addLog(activity.localize("temp.cleaned"));
                activity.showMessage(activity.localize("temp.cleaned"));
                return;
            }
            default: {
                MainActivity activity = this.activity;
                // The progress message is shown first, and the job is then handed to the
                // activity's background worker through replaceTask.
                activity.beginProgress(activity.localize(str));
                activity.backgroundWorker.replaceTask(new ValueConverter(26), new ActionDispatcher(21, activity), new MainActivityCallback(5, activity));
                return;
            }
        }
    }
}
