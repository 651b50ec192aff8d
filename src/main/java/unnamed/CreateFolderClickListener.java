/*
 * Dialog button handler that creates a subfolder, named by the user, under the current parent
 * path. It trims and sanitizes the typed name, ignores a blank result and calls
 * DocumentFileOps.createFolder. On success it shows a confirmation, reloads the listing through
 * the controller with the stored holders, and calls the change hook. Any failure, a null return
 * included, becomes a FailureResult whose exception passes through describeError to showError.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class CreateFolderClickListener implements DialogInterface.OnClickListener {
    public final BrowserController presenter;
    public final EditText nameInput;
    public final ValueHolder parentPath;
    public final ArrayList items;
    public final ValueHolder onSuccess;
    public final ValueHolder onError;
    public final ValueHolder onDone;

    public CreateFolderClickListener(BrowserController browserController, EditText editText, ValueHolder parentPath, ArrayList arrayList, ValueHolder onSuccess, ValueHolder onError, ValueHolder onDone) {
        this.presenter = browserController;
        this.nameInput = editText;
        this.parentPath = parentPath;
        this.items = arrayList;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onDone = onDone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ValueHolder parentRef = this.parentPath;
        BrowserController browserController = this.presenter;
        // The name is trimmed before sanitizing, so "  docs  " reaches sanitizeName as "docs". If
        // sanitizing leaves a blank name, the click silently does nothing.
        String folderName = (String) browserController.sanitizeName.invoke(StringUtils.trim(this.nameInput.getText().toString()).toString());
        if (StringUtils.isBlank(folderName)) {
            return;
        }
        Object result;
        try {
            DocumentFileOps fileOperations = browserController.fileOperations;
            // The parent path is read from the shared holder at click time, so the folder goes
            // under whatever path the holder holds at that moment.
            String parent = (String) parentRef.value;
            // Only a null check; createFolder itself is called statically.
            fileOperations.getClass();
            // Any Throwable is caught and wrapped in FailureResult, so a failure is reported
            // instead of escaping the click handler.
            result = DocumentFileOps.createFolder(parent, folderName);
            // createFolder gives null when the folder could not be made.
            if (result == null) {
                throw new IOException("Could not create folder " + folderName);
            }
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        if (!(result instanceof FailureResult)) {
            File file = (File) result;
            browserController.showMessage.invoke(browserController.translate.invoke("filemanager.folder.create") + ": " + folderName);
            // The reload reuses the same holders and item list, so the refreshed listing is for
            // the parent the folder was just created in.
            BrowserController.refreshListing(browserController, this.onSuccess, this.onError, this.onDone, parentRef, this.items);
            browserController.onChanged.get();
            return;
        }
        // Here result is a FailureResult; its Throwable is extracted, and if that yields null, no
        // error is shown.
        Throwable error = Result2.exceptionOrNull(result);
        if (error != null) {
            browserController.showError.invoke(browserController.describeError.invoke(error));
        }
    }
}
