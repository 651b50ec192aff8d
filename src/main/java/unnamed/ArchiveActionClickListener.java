/*
 * Handles a choice from an archive or file action menu. The picked label is found by index in the
 * options array and compared in turn with localized strings, and the first match runs its action.
 * Kind 0 serves a bare archive Uri with its display name; every other kind serves a file-manager
 * entry with its panel state, so payload and extra carry different types per kind. Actions run
 * directly on the activity, store pending extract state on it before extraction starts, hand work
 * to the background worker, or open a further dialog whose own listener finishes the job.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.InputType;
import android.widget.EditText;

import com.ellalix.securesaz.MainActivity;

import java.io.File;

public final class ArchiveActionClickListener implements DialogInterface.OnClickListener {
  /**
   * 0 selects the bare-Uri menu; any other value selects the file-manager menu.
   */
  public final int kind;
  public final String[] options;
  public final MainActivity activity;
  /**
   * When true, preview and extract only report the detected archive type instead of touching the
   * file.
   */
  public final boolean detectedOnly;
  public final ArchiveFormat2 entry;
  /**
   * A Uri for kind 0 and a DocumentEntry otherwise; onClick casts it by kind.
   */
  public final Object payload;
  /**
   * The display name String for kind 0 and a FileManagerPanelState otherwise.
   */
  public final Object extra;

  public ArchiveActionClickListener(String[] options,
      MainActivity activity,
      boolean detectedOnly,
      ArchiveFormat2 archiveFormat,
      Object payload,
      Object extra,
      int kind) {
    super();
    this.kind = kind;
    this.options = options;
    this.activity = activity;
    this.detectedOnly = detectedOnly;
    this.entry = archiveFormat;
    this.payload = payload;
    this.extra = extra;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    Uri root = null;
    int kind = this.kind;
    Object archiveUri = this.payload;
    Object displayName = this.extra;
    ArchiveFormat2 archiveFormat = this.entry;
    boolean detectedOnly = this.detectedOnly;
    MainActivity activity = this.activity;
    String[] options = this.options;
    String option;

    switch (kind) {
      case 0: {
        byte[] sazMagic = MainActivity.sazMagic;

        // which only indexes options, and labels are matched by text, so options must hold the
        // same localized strings that getString returns here.
        option = options[which];
        if (Utils.equalsNullSafe(option, activity.getString("archive.preview"))) {
          if (detectedOnly) {
            Utils.showStyledDialog(new AlertDialog.Builder(activity).setTitle(activity.getString("archive.preview.title")).setMessage(
                activity.formatString("archive.detected.only.message", ArchiveUtils.archiveTypeLabel(archiveFormat))).setPositiveButton(activity.getString("button.ok"), null));
          }
          else {
            ArchiveUtils.openArchiveUri((Uri) archiveUri, activity, (String) displayName);
          }
        }
        else if (Utils.equalsNullSafe(option, activity.getString("file.action.verify"))) {
          ArchiveOps.scanArchive$default(activity, (Uri) archiveUri, 4);
        }
        else if (Utils.equalsNullSafe(option, activity.getString("archive.extract.other"))) {
          if (detectedOnly) {
            activity.addLog(activity.formatString("archive.detected.only.message", ArchiveUtils.archiveTypeLabel(archiveFormat)));
          }
          else {
            // The Uri, the mode and a cleared doc id are stored on the activity before
            // extractToDefaultFolder is called, so an earlier extract-here target is not left
            // behind.
            activity.pendingExtractUri = (Uri) archiveUri;
            activity.extractMode = ExtractMode2.UNIVERSAL_EXTRACT;
            activity.pendingExtractDocId = null;
            activity.extractToDefaultFolder();
          }
        }

        break;
      }
      default: {
        DocumentEntry item = (DocumentEntry) archiveUri;
        FileManagerPanelState panel = (FileManagerPanelState) displayName;

        option = options[which];
        if (Utils.equalsNullSafe(option, activity.getString("archive.preview"))) {
          if (detectedOnly) {
            Utils.showStyledDialog(new AlertDialog.Builder(activity).setTitle(activity.getString("archive.preview.title")).setMessage(
                activity.formatString("archive.detected.only.message", ArchiveUtils.archiveTypeLabel(archiveFormat))).setPositiveButton(activity.getString("button.ok"), null));
          }
          else {
            ArchiveUtils.openArchiveUri(item.uri, activity, item.name);
          }
        }
        else if (Utils.equalsNullSafe(option, activity.getString("archive.extract.here"))) {
          // Without a tree root the no-root toast fires even for detected-only formats, because
          // the detected-only check comes later.
          root = panel.treeUri;
          if (root == null) {
            activity.toast(activity.getString("fm.no.root"));
          }
          else {
            // The target folder id is the panel's current folder when set; otherwise file Uris use
            // the storage root path and tree Uris use the tree's root document id.
            String filePath;
            if (Utils.equalsNullSafe(root.getScheme(), "file")) {
              String currentDocId = panel.currentDocId;
              if (currentDocId == null) {
                activity.getStorageAccess();
                filePath = DocumentFileOps.getStorageRootPath();
              }
              else {
                filePath = currentDocId;
              }
            }
            else {
              String currentDocId = panel.currentDocId;
              if (currentDocId == null) {
                filePath = DocumentsContract.getTreeDocumentId(root);
              }
              else {
                filePath = currentDocId;
              }
            }

            if (detectedOnly) {
              activity.toast(activity.formatString("archive.detected.only.message", ArchiveUtils.archiveTypeLabel(archiveFormat)));
            }
            else {
              // The doc id is recorded and the Uri cleared, the reverse of the extract-elsewhere
              // path, so the activity's pending state names only this target.
              activity.pendingExtractDocId = filePath;
              activity.pendingExtractUri = null;
              activity.extractMode = ExtractMode2.NONE;
              // Extraction starts with empty ArchiveCredentials.
              ArchiveOps.startBatchExtract(activity, item.uri, root, new ArchiveCredentials(null), filePath);
            }
          }
        }
        else if (Utils.equalsNullSafe(option, activity.getString("archive.extract.other"))) {
          // Extract-elsewhere and verify differ only in the boolean passed to scanArchive.
          activity.scanArchive(item.uri, false);
        }
        else if (Utils.equalsNullSafe(option, activity.getString("file.action.verify"))) {
          activity.scanArchive(item.uri, true);
        }
        else if (Utils.equalsNullSafe(option, activity.getString("phx.shield.verify"))) {
          // The companion name comes from StringUtils.dropLast applied with 5 to the item's name.
          String siblingName = StringUtils.dropLast(5, item.name);
          Uri itemUri = item.uri;
          Uri siblingUri = null;
          // Look for the companion file next to the item, either on disk or in the current tree folder.
          if (Utils.equalsNullSafe(itemUri.getScheme(), "file")) {
            String path = itemUri.getPath();
            if (path != null) {
              File parentFile = new File(path).getParentFile();
              if (parentFile != null) {
                File sibling = new File(parentFile, siblingName);
                if (sibling.isFile()) {
                  siblingUri = Uri.fromFile(sibling);
                }
              }
            }
          }
          else {
            // The tree search lists only the panel's current folder, so it relies on the item
            // being shown from that folder; with no tree or no current folder, siblingUri stays
            // null and the no-data toast follows.
            Uri treeUri = panel.treeUri;
            if (treeUri != null) {
              String currentDocId = panel.currentDocId;
              if (currentDocId != null) {
                Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, currentDocId);
                // The projection order fixes the columns: 0 is the document id and 1 the display
                // name. The first row whose name matches wins, and try-with-resources closes the
                // cursor even on break.
                try (Cursor cursor = activity.getContentResolver()
                    .query(childrenUri, new String[]{"document_id", "_display_name"}, null, null, null)) {
                  if (cursor != null) {
                    while (cursor.moveToNext()) {
                      if (Utils.equalsNullSafe(cursor.getString(1), siblingName)) {
                        siblingUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, cursor.getString(0));
                        break;
                      }
                    }
                  }
                }
              }
            }
          }

          if (siblingUri == null) {
            activity.toast(activity.formatString("phx.shield.no.data", siblingName));
          }
          else {
            // Progress is shown before the task is queued, and replaceTask swaps this work in on
            // the activity's background worker.
            activity.beginProgress(activity.getString("phx.shield.running"));
            activity.backgroundWorker.replaceTask(new ValueConverter(28), new ActivityAction(activity, siblingName, 2), new EngineTask(activity, item, siblingUri));
          }
        }
        else if (Utils.equalsNullSafe(option, activity.getString("phx.report"))) {
          // Report, verify, analysis and listing each get a new empty ArchiveCredentials; guard is
          // given none.
          ArchiveUtils2.startReport(activity, item.uri, item.name, new ArchiveCredentials(null));
        }
        else if (Utils.equalsNullSafe(option, activity.getString("phx.verify"))) {
          ArchiveUtils2.startVerify(activity, item.uri, item.name, new ArchiveCredentials(null));
        }
        else if (Utils.equalsNullSafe(option, activity.getString("phx.analysis"))) {
          ArchiveUtils2.startAnalysis(activity, item.uri, item.name, new ArchiveCredentials(null));
        }
        else if (Utils.equalsNullSafe(option, activity.getString("phx.list"))) {
          ArchiveUtils2.startListing(activity, item.uri, item.name, new ArchiveCredentials(null));
        }
        else if (Utils.equalsNullSafe(option, activity.getString("phx.guard"))) {
          ArchiveUtils2.startGuard(item.uri, activity, item.name);
        }
        else if (Utils.equalsNullSafe(option, activity.getString("premium.action.preview"))) {
          // premium.action.preview toggles the item's selection instead of opening a preview.
          activity.toggleItemSelection(item);
        }
        else if (Utils.equalsNullSafe(option, activity.getString("file.action.add"))) {
          // Adds the Uri to the activity's selection and logs the name; nothing here checks
          // whether it was already present.
          activity.selectedUris.add(item.uri);
          activity.addLog(activity.formatString("log.selected", item.name));
        }
        else if (Utils.equalsNullSafe(option, activity.getString("file.action.rename"))) {
          // The editor is prefilled with the current name and fully selected, so typing replaces
          // it; it is handed to RenameClickListener for the OK button.
          final EditText editor = new EditText(activity);
          editor.setText(item.name);
          editor.selectAll();
          editor.setInputType(InputType.TYPE_CLASS_TEXT);
          boolean darkTheme = UiTheme.dark;
          UiTheme.styleEditText(editor);
          Utils.showStyledDialog(new AlertDialog.Builder(activity).setTitle(activity.getString("file.rename.title")).setView(editor).setPositiveButton(activity.getString("button.ok"), new RenameClickListener(activity, editor, item, 1))
              .setNegativeButton(activity.getString("button.cancel"), null));
        }
        else if (Utils.equalsNullSafe(option, activity.getString("file.action.delete"))) {
          // Deletion goes only through DialogClickHandler on the confirm button; cancel just
          // closes the dialog.
          Utils.showStyledDialog(new AlertDialog.Builder(activity)
              .setTitle(activity.getString("file.delete.title")).setMessage(activity.formatString("file.delete.message", item.name))
              .setPositiveButton(activity.getString("button.delete"), new DialogClickHandler(activity, panel, item, 4))
              .setNegativeButton(activity.getString("button.cancel"), null));
        }
        // A label matching none of the strings falls through and does nothing.
        break;
      }
    }
    return;
  }
}
