/*
 * Runs one of many no-argument actions when get() is called, chosen by caseIndex. It casts an
 * inherited field to the type that action needs. Case 0 reads a device secret. Cases 1 to 22 act
 * on a MainActivity: some return a value such as a preference flag, the browser state or a history
 * list, and the rest run a UI action (extract, preview, create folder, rename, share, clear tasks,
 * or show a dialog) and return Unit.INSTANCE. Case 23 and every case after it act on a
 * ZoomImageView, changing its zoom, reset or rotation. The constructor's other arguments go
 * straight to the superclass; only caseIndex is used here.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ellalix.securesaz.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;

public final class MainActivityTask extends y9 implements ResultSupplier {
   /**
    * Picks the branch in get(). Any value outside 0 to 25 falls through to the default rotate
    * branch.
    */
   public final int caseIndex;

   public MainActivityTask(int arity, Object receiver, Class owner, String name, String signature, int flags, int extra, int caseIndex) {
      super(arity, receiver, owner, name, signature, flags, extra);
      this.caseIndex = caseIndex;
   }

   @Override
   public final Object get() {
      switch(this.caseIndex) {
      case 0:
         return ((DeviceSecretWrapper)this.b).getDeviceSecret();
      case 1:
         ((MainActivity)this.b).refreshPremiumUi();
         return Unit.INSTANCE;
      case 2:
         // Returns true when the key has never been written, so animations count as on until a
         // preference says otherwise.
         return ((MainActivity)this.b).getAppPrefs().getBoolean("ui_animations_enabled", true);
      case 3: {
         MainActivity activity = (MainActivity)this.b;
         DocumentEntry archive = null;
         Iterator iterator = activity.getSelectedItems().iterator();
         while(iterator.hasNext()) {
            DocumentEntry entry = (DocumentEntry)iterator.next();
            // Directories are skipped, and the first file in selection order that isArchiveName
            // accepts is the one used. Any later matches are ignored.
            if (!entry.isDirectory && MainActivity.isArchiveName(entry.name, entry.mimeType)) {
               archive = entry;
               break;
            }
         }

         if (archive == null) {
            activity.showMessage(activity.translate("premium.msg.select_archive_extract"));
         } else {
            Uri uri = archive.uri;
            // Lowercasing uses Locale.US, so the name passed to detectArchiveType does not depend
            // on the device locale.
            String lowerName = archive.name.toLowerCase(Locale.US);
            ArchiveFormat2 format = activity.detectArchiveType(uri, lowerName);
            // A non-null format leads only to the detected-format notice. Extraction starts only
            // when detection returns null.
            if (format != null) {
               activity.showArchiveDetected(format);
            } else {
               activity.beginExtract(uri, false);
            }
         }
         return Unit.INSTANCE;
      }
      case 4: {
         MainActivity activity = (MainActivity)this.b;
         DocumentEntry archive = null;
         Iterator iterator = activity.getSelectedItems().iterator();
         while(iterator.hasNext()) {
            DocumentEntry entry = (DocumentEntry)iterator.next();
            // The same selection rule as the extract case: the first non-directory file that
            // isArchiveName accepts.
            if (!entry.isDirectory && MainActivity.isArchiveName(entry.name, entry.mimeType)) {
               archive = entry;
               break;
            }
         }

         if (archive == null) {
            activity.showMessage(activity.translate("premium.msg.select_archive_preview"));
         } else {
            String displayName = archive.name;
            Uri uri = archive.uri;
            String lowerName = displayName.toLowerCase(Locale.US);
            ArchiveFormat2 format = activity.detectArchiveType(uri, lowerName);
            if (format != null) {
               activity.showArchiveDetected(format);
            } else {
               // Preview passes the original-case display name, while detection above used the
               // lowercased copy.
               ArchiveUtils.openArchiveUri(uri, activity, displayName);
            }
         }
         return Unit.INSTANCE;
      }
      case 5: {
         MainActivity activity = (MainActivity)this.b;
         // With no tree Uri there is no folder to create in. Instead of the dialog, the user gets
         // a message and a storage connection request, and pendingFirstRunAction is left set for
         // code outside this branch.
         if (activity.browseState.treeUri == null) {
            activity.showMessage(activity.translate("premium.fm.connect_folder_first"));
            activity.pendingFirstRunAction = true;
            activity.ensureStorageConnected();
         } else {
            ArchiveUtils.showCreateFolderDialog(activity);
         }
         return Unit.INSTANCE;
      }
      case 6:
         return ((MainActivity)this.b).buildBrowserState();
      case 7: {
         MainActivity activity = (MainActivity)this.b;
         List selected = activity.getSelectedItems();
         // Renaming only works on exactly one selected item
         DocumentEntry entry = (DocumentEntry)(selected.size() == 1 ? selected.get(0) : null);
         if (entry == null) {
            activity.showMessage(activity.translate("premium.msg.rename_one"));
         } else {
            EditText input = new EditText(activity);
            // The current name is prefilled and fully selected, so typing replaces it in one go.
            input.setText(entry.name);
            input.selectAll();
            // Input type 1 is InputType.TYPE_CLASS_TEXT with no variation flags, a plain text
            // field.
            input.setInputType(1);
            UiTheme.styleEditText(input);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
               .setTitle(activity.translate("file.rename.title"))
               .setView(input)
               .setPositiveButton(activity.translate("button.ok"), new RenameClickListener(activity, input, entry, 0))
               .setNegativeButton(activity.translate("button.cancel"), null);
            Utils.showStyledDialog(builder);
         }
         return Unit.INSTANCE;
      }
      case 8: {
         Unit unit = Unit.INSTANCE;
         MainActivity activity = (MainActivity)this.b;
         ArrayList files = new ArrayList();
         // Directories are dropped from sharing. A selection made up only of folders ends in the
         // select-files message.
         for (Object item : activity.getSelectedItems()) {
            if (!((DocumentEntry)item).isDirectory) {
               files.add(item);
            }
         }

         if (files.isEmpty()) {
            activity.showMessage(activity.translate("premium.msg.select_files_share"));
         } else {
            Intent intent;
            if (files.size() == 1) {
               intent = new Intent("android.intent.action.SEND");
               String mimeType = ((DocumentEntry)CollectionUtils.first(files)).mimeType;
               intent.setType(!StringUtils.isBlank(mimeType) ? mimeType : "*/*");
               intent.putExtra("android.intent.extra.STREAM", ((DocumentEntry)CollectionUtils.first(files)).uri);
            } else {
               intent = new Intent("android.intent.action.SEND_MULTIPLE");
               intent.setType("*/*");
               ArrayList<Uri> uris = new ArrayList<>(CollectionUtils3.sizeOrDefault(files));
               int size = files.size();
               int index = 0;
               while(index < size) {
                  Object item = files.get(index);
                  index++;
                  uris.add(((DocumentEntry)item).uri);
               }
               intent.putParcelableArrayListExtra("android.intent.extra.STREAM", new ArrayList<>(uris));
            }

            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
            // the content URIs.
            intent.addFlags(1);
            // Every URI is also put in ClipData: the first one with its display name, and the rest
            // appended after dropping one. The read grant therefore covers all of them, not just
            // EXTRA_STREAM.
            ClipData clipData = ClipData.newUri(activity.getContentResolver(), ((DocumentEntry)CollectionUtils.first(files)).name, ((DocumentEntry)CollectionUtils.first(files)).uri);
            Iterator iterator = CollectionUtils.drop(files, 1).iterator();
            while(iterator.hasNext()) {
               Uri uri = ((DocumentEntry)iterator.next()).uri;
               clipData.addItem(new ClipData.Item(uri));
            }
            intent.setClipData(clipData);

            Object result;
            // A failure to launch the chooser is captured as a FailureResult instead of
            // propagating. Any captured exception shows the no-share-app message.
            try {
               activity.startActivity(Intent.createChooser(intent, activity.translate("premium.msg.share_chooser")));
               result = unit;
            } catch (Throwable e) {
               result = new FailureResult(e);
            }

            if (Result2.exceptionOrNull(result) != null) {
               activity.showMessage(activity.translate("premium.msg.no_share_app"));
            }
         }
         return unit;
      }
      case 9: {
         MainActivity activity = (MainActivity)this.b;
         JobManager registry = activity.getTaskRegistry();
         int clearedCount;
         // All three maps and the store are pruned under registry.monitor, so other code that
         // takes the lock never sees a task half-removed.
         synchronized(registry.monitor) {
            ArrayList finished = new ArrayList();
            // Only jobs whose state reports isTerminal are collected. Non-terminal jobs stay in
            // every map and in the store.
            for (Object record : registry.jobs.values()) {
               if (((ArchiveJob)record).state.isTerminal()) {
                  finished.add(record);
               }
            }

            // Ids are collected first and removed afterwards, so jobs is never modified while
            // its values are being iterated.
            ArrayList ids = new ArrayList(CollectionUtils3.sizeOrDefault(finished));
            int finishedSize = finished.size();
            int index = 0;
            while(index < finishedSize) {
               Object record = finished.get(index);
               index++;
               ids.add(((ArchiveJob)record).jobId);
            }

            int idsSize = ids.size();
            int position = 0;
            while(position < idsSize) {
               Object item = ids.get(position);
               position++;
               String id = (String)item;
               // Each id is removed from jobs, cancelFlags and staleJobs and deleted from the
               // store in the same step, so the three maps and the store stay in step for that id.
               registry.jobs.remove(id);
               registry.cancelFlags.remove(id);
               registry.staleJobs.remove(id);
               registry.store.deleteJob(id);
            }
            // The count is taken inside the lock and only shown after it is released. For example,
            // 3 terminal jobs out of 5 give clearedCount 3 and leave 2 in jobs.
            clearedCount = ids.size();
         }

         // History is wiped fully, in memory and in preferences, whatever the job count, even when
         // clearedCount is 0.
         activity.historyEntries.clear();
         activity.historyCache.clear();
         activity.getAppPrefs().edit().remove("operation_history_json").apply();
         activity.toast(activity.formatString("premium.tasks.cleared", clearedCount));
         return Unit.INSTANCE;
      }
      case 10: {
         MainActivity activity = (MainActivity)this.b;
         String title = activity.translate("premium.msg.default_extract_folder_title");
         MainActivityCallback callback = new MainActivityCallback(3, activity);
         activity.showFolderChooser(title, new ComparatorFactory(5), callback);
         return Unit.INSTANCE;
      }
      case 11: {
         MainActivity activity = (MainActivity)this.b;
         List langs = Localization.supportedLanguages;
         AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(activity.translate("settings.language"));
         // names follows the order of supportedLanguages, and the listener receives that same
         // list, so a tapped row position lines up with its language code.
         ArrayList names = new ArrayList(CollectionUtils3.sizeOrDefault(langs));
         Iterator iterator = langs.iterator();
         while(iterator.hasNext()) {
            names.add(Localization.displayName((String)iterator.next()));
         }
         AlertDialog.Builder itemsBuilder = builder.setItems((CharSequence[])names.toArray(new String[0]), new LanguageClickListener(activity, langs, 1));
         Utils.showStyledDialog(itemsBuilder);
         return Unit.INSTANCE;
      }
      case 12: {
         MainActivity activity = (MainActivity)this.b;
         File cacheDir = activity.getCacheDir();
         // Walks the cache directory top-down, keeps only the entries that the ValueConverter(20)
         // filter passes, and sums their File.length values. The total is formatted by formatSize
         // for the message.
         ArchiveIterable walk = new ArchiveIterable(cacheDir, TraversalOrder.TOP_DOWN, null);
         ValueConverter predicate = new ValueConverter(20);
         IterableWrapper2 cachedFiles = new IterableWrapper2(walk, predicate, 0);
         WrapperIterator iterator = new WrapperIterator(cachedFiles);
         long totalBytes = 0L;
         while(iterator.hasNext()) {
            totalBytes += ((File)iterator.next()).length();
         }

         AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setTitle(activity.translate("premium.storage.manage.title"))
            .setMessage(activity.formatString("premium.storage.manage.msg", ArchiveTasks2.formatSize(totalBytes)))
            .setPositiveButton(activity.translate("premium.storage.manage.clean"), new PermissionDialogListener(5, activity))
            .setNegativeButton(activity.translate("button.close"), null);
         Utils.showStyledDialog(builder);
         return Unit.INSTANCE;
      }
      case 13: {
         MainActivity activity = (MainActivity)this.b;
         Object versionName;
         try {
            // Any failure of the package lookup becomes a FailureResult. That result, like a null
            // versionName, ends up as an empty string, so the about dialog still opens.
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
         } catch (Throwable e) {
            versionName = new FailureResult(e);
         }
         String version = (String)(versionName instanceof FailureResult ? null : versionName);
         String versionText = version == null ? "" : version;
         // Calling getClass on the nested source dereferences each link in the chain, so a null
         // anywhere there throws NullPointerException before the dialog is built.
         activity.getArchiveReader().source.source.getClass();
         AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setTitle(activity.translate("premium.about.title"))
            .setMessage(activity.formatString("premium.about.msg", versionText) + "\n\n"
               + activity.formatString("phx.license.about", "Acme Archive Tool (Acme Studio)", "FREE_ACQUISITION"))
            .setNegativeButton(activity.translate("premium.about.website"), new PermissionDialogListener(3, activity))
            .setNeutralButton(activity.translate("premium.about.support"), new PermissionDialogListener(4, activity))
            .setPositiveButton(activity.translate("premium.btn.done"), null);
         Utils.showStyledDialog(builder);
         return Unit.INSTANCE;
      }
      case 14: {
         MainActivity activity = (MainActivity)this.b;
         activity.getArchiveReader().getClass();
         // Readable and detectable type names come from PreviewController through two
         // DispatchFunction variants. The creatable list is the fixed pair ZIP and SAZ2.
         ArrayList readable = PreviewController.enabledTypeNames(new DispatchFunction(4));
         List writable = j5.w(new String[]{"ZIP", "SAZ2"});
         ArrayList detect = PreviewController.enabledTypeNames(new DispatchFunction(5));
         activity.getArchiveReader().source.source.getClass();
         String engineVersion = activity.formatString("phx.engine.version", "phx-mobile-facade/0.1");
         StatusLevel level = StatusLevel.INFO;
         String engineLicense = activity.formatString("phx.engine.license", "FREE_ACQUISITION");
         Badge badge = new Badge(engineVersion, level, engineLicense);

         String extractableTitle = activity.translate("phx.engine.extractable");
         IconType unpackIcon = IconType.UNPACK;
         // Each type list is joined with ", " into a single row, so each group holds one row
         // listing all its names.
         String readableText = CollectionUtils.joinToString(readable, ", ", null, null, null, 62);
         List readableRows = CollectionUtils.listOf(new Row(readableText, null));
         RowGroup extractable = new RowGroup(extractableTitle, unpackIcon, readableRows);

         String creatableTitle = activity.translate("phx.engine.creatable");
         IconType archiveIcon = IconType.ARCHIVE;
         String writableText = CollectionUtils.joinToString(writable, ", ", null, null, null, 62);
         List writableRows = CollectionUtils.listOf(new Row(writableText, null));
         RowGroup creatable = new RowGroup(creatableTitle, archiveIcon, writableRows);

         String detectedTitle = activity.translate("phx.engine.detected");
         IconType searchIcon = IconType.SEARCH;
         String detectText = CollectionUtils.joinToString(detect, ", ", null, null, null, 62);
         List detectRows = CollectionUtils.listOf(new Row(detectText, null));
         RowGroup detected = new RowGroup(detectedTitle, searchIcon, detectRows);

         // The four limit rows are fixed numbers passed into translated templates: 2048 and 8192
         // as long, 10000 and 24 as int.
         Row[] limits = new Row[4];
         String limitsTitle = activity.translate("phx.engine.limits");
         IconType lockIcon = IconType.LOCK;
         limits[0] = new Row(activity.formatString("phx.engine.limit.entry", 2048L), null);
         limits[1] = new Row(activity.formatString("phx.engine.limit.total", 8192L), null);
         limits[2] = new Row(activity.formatString("phx.engine.limit.files", 10000), null);
         limits[3] = new Row(activity.formatString("phx.engine.limit.depth", 24), null);
         List limitRows = j5.w(limits);
         // The badge comes first, followed by the extractable, creatable, detected and limits
         // groups in that order.
         List items = j5.w(new ListItem[]{badge, extractable, creatable, detected, new RowGroup(limitsTitle, lockIcon, limitRows)});

         AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setTitle(activity.translate("phx.engine.title"))
            .setView(ArchivePreviewUi.buildDetailView(activity, items))
            .setPositiveButton(activity.translate("button.ok"), null)
            .setNeutralButton(activity.translate("phx.engine.selftest"), new PermissionDialogListener(6, activity));
         Utils.showStyledDialog(builder);
         return Unit.INSTANCE;
      }
      case 15:
         ((MainActivity)this.b).refreshBrowser(true);
         return Unit.INSTANCE;
      case 16:
         return CollectionUtils.toList(((MainActivity)this.b).historyEntries);
      case 17:
         ((MainActivity)this.b).ensureStorageConnected();
         return Unit.INSTANCE;
      case 18:
         ((MainActivity)this.b).navigateBack();
         return Unit.INSTANCE;
      case 19: {
         FileManagerPanelState state = ((MainActivity)this.b).browseState;
         // Move one step forward in the folder history
         if (!state.forwardStack.isEmpty()) {
            String currentDocId = state.currentDocId;
            // Nothing changes unless there is a forward entry and a current folder. For example,
            // at folder B with C available forward, the entry for C is removed from forwardStack,
            // B and its name are pushed onto backStack, and the state now points at C with an
            // empty selection.
            if (currentDocId != null) {
               List forwardStack = state.forwardStack;
               Pair next = (Pair)forwardStack.remove(j5.v(forwardStack));
               String doc = (String)next.first;
               String label = (String)next.second;
               List backStack = state.backStack;
               String currentFolderName = state.currentFolderName;
               backStack.add(new Pair(currentDocId, currentFolderName));
               state.currentDocId = doc;
               state.currentFolderName = label;
               state.selected.clear();
            }
         }
         return Unit.INSTANCE;
      }
      case 20:
         ((MainActivity)this.b).navigateBack();
         return Unit.INSTANCE;
      case 21:
         ((MainActivity)this.b).ensureStorageConnected();
         return Unit.INSTANCE;
      case 22:
         ((MainActivity)this.b).refreshPremiumUi();
         return Unit.INSTANCE;
      case 23: {
         ZoomImageView view = (ZoomImageView)this.b;
         // Zoom out divides by 1.25 and clamps to the range minScale to 6 × minScale. For example,
         // with minScale 1 and scale 1.1 the target 0.88 clamps to 1, giving a factor of 1/1.1,
         // about 0.909.
         float target = view.scale / 1.25F;
         float cx = view.getWidth() / 2.0F;
         float cy = view.getHeight() / 2.0F;
         float minScale = view.minScale;
         float clamped = ArchiveUtils2.clampFloat(target, minScale, 6.0F * minScale);
         Matrix matrix = view.matrix;
         // The matrix is post-scaled by the ratio of new to old scale around the view centre,
         // which keeps its existing pan and applies only the relative change. Storing the clamped
         // value keeps scale matching the matrix.
         float factor = clamped / view.scale;
         matrix.postScale(factor, factor, cx, cy);
         view.scale = clamped;
         view.setImageMatrix(matrix);
         return Unit.INSTANCE;
      }
      case 24: {
         ZoomImageView view = (ZoomImageView)this.b;
         // Zoom in multiplies by 1.25 under the same clamp. For example, with minScale 1 and scale
         // 5.5 the target 6.875 clamps to 6, giving a factor of 6/5.5, about 1.091.
         float target = view.scale * 1.25F;
         float cx = view.getWidth() / 2.0F;
         float cy = view.getHeight() / 2.0F;
         float minScale = view.minScale;
         float clamped = ArchiveUtils2.clampFloat(target, minScale, 6.0F * minScale);
         Matrix matrix = view.matrix;
         float factor = clamped / view.scale;
         matrix.postScale(factor, factor, cx, cy);
         view.scale = clamped;
         view.setImageMatrix(matrix);
         return Unit.INSTANCE;
      }
      case 25: {
         ZoomImageView view = (ZoomImageView)this.b;
         // Rotation is zeroed as well as calling reset, so the view ends upright.
         view.setRotation(0.0F);
         view.reset();
         return Unit.INSTANCE;
      }
      default: {
         View view = (ZoomImageView)this.b;
         // Adds 90 degrees clockwise and wraps with modulo 360. For example, 270 becomes 0 and 90
         // becomes 180.
         view.setRotation((view.getRotation() + 90.0F) % 360.0F);
         return Unit.INSTANCE;
      }
      }
   }
}
