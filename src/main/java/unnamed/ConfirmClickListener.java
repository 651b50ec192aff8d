/*
 * Handles the confirm click of two different dialogs, chosen by the variant each constructor
 * fixes. Variant 0 builds an archive file name from typed or default text, appends the extension
 * and sanitizes the name. For SAZ output it asks for a mode; for any other format it runs a
 * name-conflict check that leads on to archive creation. Variant 1 creates a folder through a
 * FolderPickerBuilder and refreshes the subfolder list. The fields are shared, so in variant 1
 * most field names do not match what they hold.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import com.ellalix.securesaz.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    // 0: archive name confirmation, otherwise: folder creation in the folder picker
    public final int variant;
    public final EditText nameEditText;
    /**
     * Variant 0 stores the extension string here; variant 1 stores the FolderPickerBuilder.
     */
    public final Object ourArchiveExt;
    public final Object activity;
    public final Serializable outputFormat;
    public final Uri outputTreeUri;
    public final Serializable destinationFolderUri;
    public final Serializable defaultName;
    public final Object entries;

    /**
     * Variant 1 maps its arguments onto differently named fields: pathHolder goes to outputFormat,
     * folders to destinationFolderUri, and the three holders to defaultName, activity and entries.
     */
    public ConfirmClickListener(FolderPickerBuilder folderPickerBuilder, EditText nameEditText, Uri folderUri, ValueHolder pathHolder, ArrayList folders, ValueHolder valueHolder2, ValueHolder valueHolder3, ValueHolder valueHolder4) {
        this.variant = 1;
        this.ourArchiveExt = folderPickerBuilder;
        this.nameEditText = nameEditText;
        this.outputTreeUri = folderUri;
        this.outputFormat = pathHolder;
        this.destinationFolderUri = folders;
        this.defaultName = valueHolder2;
        this.activity = valueHolder3;
        this.entries = valueHolder4;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.variant) {
            case 0: {
                String ext = (String) this.ourArchiveExt;
                MainActivity mainActivity = (MainActivity) this.activity;
                String format = (String) this.outputFormat;
                String destination = (String) this.destinationFolderUri;
                String fileName = (String) this.defaultName;
                List list = (List) this.entries;
                ValueHolder valueHolder = new ValueHolder();
                // Whitespace-only input counts as blank, and the default name is kept.
                String typedName = StringUtils.trim(this.nameEditText.getText().toString()).toString();
                if (!StringUtils.isBlank(typedName)) {
                    fileName = typedName;
                }
                valueHolder.value = fileName;
                // The comparison lowercases only the file name. If ext were ".saz", "Backup"
                // becomes "Backup.saz", while "Backup.SAZ" matches and is left unchanged.
                if (!fileName.toLowerCase(Locale.US).endsWith(ext)) {
                    valueHolder.value = valueHolder.value + ext;
                }
                // Sanitizing runs after the extension is added, so it sees the full final name.
                valueHolder.value = MainActivity.sanitizeFileName((String) valueHolder.value);
                boolean hasNestedArchives = format.equals("SAZ");
                Uri treeUri = this.outputTreeUri;
                if (hasNestedArchives) {
                    // Each of the two options is handled by DialogActionListener mode 0, which
                    // gets the name holder, entries, tree URI and destination.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getLocalizedString("saz.mode.title")).setItems((CharSequence[]) new String[]{mainActivity.getLocalizedString("saz.mode.portable"), mainActivity.getLocalizedString("saz.mode.device")}, new DialogActionListener(mainActivity, list, treeUri, destination, valueHolder, 0));
                    Utils.showStyledDialog(builder);
                } else {
                    // The conflict check gets the final sanitized name, and ArchiveCreateCallback
                    // carries on with the chosen format.
                    ArchiveTasks2.checkNameConflict(mainActivity, treeUri, destination, (String) valueHolder.value, new ArchiveCreateCallback(format, mainActivity, list, treeUri, destination));
                }
                return;
            }
            default: {
                FolderPickerBuilder folderPickerBuilder = (FolderPickerBuilder) this.ourArchiveExt;
                Uri folderUri = this.outputTreeUri;
                ValueHolder pathHolder = (ValueHolder) this.outputFormat;
                ArrayList folders = (ArrayList) this.destinationFolderUri;
                ValueHolder valueHolder2 = (ValueHolder) this.defaultName;
                ValueHolder valueHolder3 = (ValueHolder) this.activity;
                ValueHolder valueHolder4 = (ValueHolder) this.entries;
                // The trimmed text passes through hintStrings before the blank check. A blank
                // result returns without creating a folder or showing any message.
                String folderName = (String) folderPickerBuilder.hintStrings.transform(StringUtils.trim(this.nameEditText.getText().toString()).toString());
                if (StringUtils.isBlank(folderName)) {
                    return;
                }
                Object result;
                // Any Throwable from createDirectory is wrapped in a FailureResult, so the click
                // handler never throws.
                try {
                    result = folderPickerBuilder.resolver.createDirectory(folderUri, (String) pathHolder.value, folderName);
                } catch (Throwable error) {
                    result = new FailureResult(error);
                }
                // On success: report the created name through selectedLabels, reload the
                // subfolders for the current path, then invoke keys.
                if (!(result instanceof FailureResult)) {
                    StringBuilder message = new StringBuilder();
                    message.append(folderPickerBuilder.strings.transform("filemanager.folder.create"));
                    message.append(": ");
                    message.append(folderName);
                    folderPickerBuilder.selectedLabels.transform(message.toString());
                    FolderPickerBuilder.populateSubfolders(folderPickerBuilder, valueHolder2, valueHolder3, valueHolder4, pathHolder, folderUri, folders);
                    folderPickerBuilder.keys.invoke();
                }
                // A failure is mapped through actions and the mapped value is passed to
                // dialogStrings; nothing is refreshed in that case.
                Throwable exceptionOrNull = Result2.exceptionOrNull(result);
                if (exceptionOrNull != null) {
                    folderPickerBuilder.dialogStrings.transform(folderPickerBuilder.actions.transform(exceptionOrNull));
                }
                return;
            }
        }
    }

    /**
     * Variant 0 constructor; each field holds the value its name describes.
     */
    public ConfirmClickListener(EditText nameEditText, String ourArchiveExt, MainActivity activity, String outputFormat, Uri outputTreeUri, String destinationFolderUri, String defaultName, List entries) {
        this.variant = 0;
        this.nameEditText = nameEditText;
        this.ourArchiveExt = ourArchiveExt;
        this.activity = activity;
        this.outputFormat = outputFormat;
        this.outputTreeUri = outputTreeUri;
        this.destinationFolderUri = destinationFolderUri;
        this.defaultName = defaultName;
        this.entries = entries;
    }
}
