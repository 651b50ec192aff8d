package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.EditText;

import com.ellalix.securesaz.MainActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class ArchiveTasks2 {
   // ASCII "PHXSHRD1"
   public static final byte[] magicBytes = new byte[]{80, 72, 88, 83, 72, 82, 68, 49};

   public static void addSuppressedCompat(Throwable target, Throwable exception) throws IllegalAccessException, InvocationTargetException {
      if (target != exception) {
         Integer sdkInt = AndroidVersion.SDK_INT;
         if (sdkInt != null && sdkInt < 19) {
            // Older platforms: go through the reflected addSuppressed method, if any
            Method addSuppressed = ThrowableSupport.addSuppressedMethod;
            if (addSuppressed != null) {
               addSuppressed.invoke(target, exception);
            }
         } else {
            target.addSuppressed(exception);
         }
      }
   }

   public static RecoveryResult partitionTasks(List tasks) {
      ArrayList verified = new ArrayList<>();
      for (Object element : tasks) {
         ArchiveJobRecord it = (ArchiveJobRecord) element;
         if (it.state == TaskState.COMPLETED && it.finalVerified) {
            verified.add(element);
         }
      }

      ArrayList interrupted = new ArrayList<>();
      for (Object element : tasks) {
         ArchiveJobRecord it = (ArchiveJobRecord) element;
         TaskState state = it.state;
         if ((state != TaskState.COMPLETED || !it.finalVerified) && state != TaskState.FAILED && state != TaskState.CANCELLED) {
            interrupted.add(element);
         }
      }

      // Every unfinished task is reported back as failed
      ArrayList failed = new ArrayList<>(interrupted.size());
      for (Object element : interrupted) {
         ArchiveJobRecord record = (ArchiveJobRecord) element;
         failed.add(new ArchiveJobRecord(record.id, record.type, record.dedupKey, TaskState.FAILED, false, record.tempPaths, record.resultMessage, record.detailLines, record.createdAt, record.updatedAt));
      }

      ArrayList tempPaths = new ArrayList<>();
      for (Object element : interrupted) {
         ListUtils.addAll(((ArchiveJobRecord) element).tempPaths, tempPaths);
      }

      List tempPathsToDelete = CollectionUtils.toList(tempPaths);
      return new RecoveryResult(failed, verified, tempPathsToDelete);
   }

   public static DetailList finishLog(DetailList details) {
      details.compact();
      details.frozen = true;
      return details.size > 0
              ? details
              : DetailList.EMPTY;
   }

   public static ProgressSnapshot buildProgress(
           long currentBytes,
           long totalBytes,
           long startMillis,
           long currentMillis,
           Transformer2 formatSize,
           Transformer2 formatDuration
   ) {

      long current = Math.max(0L, currentBytes);

      long duration = currentMillis - startMillis;

      if (duration < 1L) {
         duration = 1L;
      }

      long speed = 1000L * current / duration;

      if (speed < 0L) {
         speed = 0L;
      }

      int percent;

      if (totalBytes > 0L) {
         percent = (int) Math.max(0L, Math.min(100L, 100L * current / totalBytes));
      } else {
         percent = 0;
      }

      String eta;

      if (totalBytes <= 0L || speed <= 0L || current >= totalBytes) {
         eta = "—";
      } else {
         eta = (String) formatDuration.transform(Long.valueOf((totalBytes - current) / speed));
      }

      String label;

      if (totalBytes > 0L) {
         label = formatSize.transform(current) + " / " + formatSize.transform(totalBytes);
      } else {
         label = (String) formatSize.transform(current);
      }

      return new ProgressSnapshot(
              current,
              totalBytes,
              percent,
              speed,
              label,
              eta
      );
   }

   public static final void checkNameConflict(
           final MainActivity activity,
           Uri dest,
           String destDir,
           final String name,
           final Transformer2 action
   ) {

      boolean found = false;

      if (Utils.equalsNullSafe(dest.getScheme(), "file")) {

         File[] files = new File(destDir).listFiles();

         if (files != null) {
            for (File f : files) {
               if (StringUtils2.equalsIgnoreCaseNullSafe(f.getName(), name)) {
                  found = true;
                  break;
               }
            }
         }

      } else {

         List items = activity.getSafAccess().listFiles(dest, destDir);

         if (items.isEmpty()) {
            action.transform(name);
            return;
         }

         for (Object item : items) {
            if (StringUtils2.equalsIgnoreCaseNullSafe(((DocumentEntry) item).name, name)) {
               found = true;
               break;
            }
         }
      }

      if (!found) {
         action.transform(name);
         return;
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(activity.localize("fm.conflict.title")).setMessage(name)
              .setPositiveButton(activity.localize("fm.conflict.replace"), new ClickHandler(action, name, 1))
              .setNeutralButton(activity.localize("fm.conflict.newname"), new DialogClickHandler(activity, name, action, 1))
              .setNegativeButton(activity.localize("button.cancel"), null);
      Utils.showStyledDialog(builder);
   }

   public static final void checkRange(int toIndex, int size) {
      if (toIndex > size) {
         throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
      }
   }

   public static final void encryptSelection(MainActivity activity, FileManagerPanelState state, String mode) {
      Set selected = state.selected;
      Uri folder = state.treeUri;
      if (folder == null) {
         activity.toast(activity.localize("fm.no.root"));
         return;
      }
      String currentDocId = state.currentDocId;
      String docId = currentDocId == null ? DocumentsContract.getTreeDocumentId(folder) : currentDocId;

      if (!selected.isEmpty()) {
         Iterable browserItems = activity.listBrowserItems(state);
         ArrayList selectedItems = new ArrayList<>();

         for (Object element : browserItems) {
            if (selected.contains(((DocumentEntry) element).documentId)) {
               selectedItems.add(element);
            }
         }

         if (selectedItems.isEmpty()) {
            activity.toast(activity.localize("error.no.files"));
            return;
         }

         promptArchiveName(activity, selectedItems, folder, docId, mode);
         return;
      }

      String[] items = new String[]{activity.localize("fm.encrypt.whole.folder"), activity.localize("error.no.files"), activity.localize("button.cancel")};
      AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(mode)
              .setItems((CharSequence[]) items, new DialogActionListener(activity, state, folder, docId, mode, 2));
      Utils.showStyledDialog(builder);
   }

   public static final DetailList buildTaskDetails(MainActivity activity, List items, ArchiveVariant variant, String destination) {
      DetailList details = newDetailList();
      details.add(activity.formatString("premium.task.detail.destination", destination));
      details.add(activity.formatString("premium.task.detail.mode", variant.name()));
      details.add(activity.formatString("premium.task.detail.entries", Integer.valueOf(items.size()), Integer.valueOf(0)));
      details.add(activity.formatString("premium.task.detail.safety", activity.localize("premium.task.detail.not_verified")));

      int previewCount = 8;
      Iterator iterator = CollectionUtils.take(items, previewCount).iterator();

      while (iterator.hasNext()) {
         LabelProvider it = (LabelProvider) iterator.next();
         details.add("• " + it.label());
      }

      if (items.size() > previewCount) {
         details.add("… " + (items.size() - previewCount));
      }

      return finishLog(details);
   }

   // Creates an empty detail list with an initial capacity of ten lines.
   public static DetailList newDetailList() {
      return new DetailList(10);
   }

   public static final void startLocalZipCreate(MainActivity activity, List selected, String destDir, String name, ArchiveVariant variant, char[] password, String doneKey) {
      DetailList localItems = newDetailList();

      for (DocumentEntry entry : (List<DocumentEntry>) selected) {
         String path = entry.documentId;
         String entryName = entry.name;
         File root = new File(path);
         if (entry.isDirectory && root.isDirectory()) {
            // Walk the folder top-down and add each file under the entry's name
            ArchiveIterable walk = new ArchiveIterable(root, TraversalOrder.TOP_DOWN, null);
            IterableWrapper2 files = new IterableWrapper2(walk, new ValueConverter(21), 0);
            WrapperIterator iterator = new WrapperIterator(files);

            while (iterator.hasNext()) {
               File f = (File) iterator.next();
               String rel = entryName + "/" + PathUtils.relativePath(f, root);
               localItems.add(new WorkspaceFile(rel, f.getAbsolutePath(), f.length()));
            }
            continue;
         }
         if (root.isFile()) {
            localItems.add(new WorkspaceFile(entryName, root.getAbsolutePath(), root.length()));
         }
      }

      DetailList items = finishLog(localItems);
      if (items.isEmpty()) {
         Arrays.fill(password, 0, password.length, '\u0000');
         activity.reportError(activity.localize("error.no.files"));
         activity.toast(activity.localize("error.no.files"));
         return;
      }

      File target = new File(destDir, name);
      DetailList details = buildTaskDetails(activity, items, variant, target.getAbsolutePath());
      ValueHolder jobRef = new ValueHolder();
      jobRef.value = JobStarter.start(activity.getTaskScope(), "create:local:" + destDir + "/" + name, details,
              new ArchiveJob3(activity, items, target, variant, password, 1),
              new ArchiveCreateResultHandler(jobRef, activity, variant, doneKey, details, 1), 2);
   }

   public static final void startTreeZipCreate(MainActivity activity, List selected, Uri treeUri, String destDir, String name, ArchiveVariant variant, char[] password) {
      activity.clearStatus();
      boolean isAes = variant == ArchiveVariant.ZIP_AES;
      String doneKey = isAes ? "zip.create.done.aes" : "zip.create.done";
      activity.beginProgress(activity.localize(isAes ? "zip.create.start.aes" : "zip.create.start"));
      MainActivity.postOperationEvent(activity, ArchiveEvent.ARCHIVE_CREATE_STARTED, variant, null, null, null, 60);
      if (Utils.equalsNullSafe(treeUri.getScheme(), "file")) {
         startLocalZipCreate(activity, selected, destDir, name, variant, password, doneKey);
         return;
      }

      ArrayList workList = new ArrayList<>(CollectionUtils3.sizeOrDefault(selected));

      for (DocumentEntry entry : (List<DocumentEntry>) selected) {
         LabelProvider item;
         if (entry.isDirectory) {
            item = new SafTree(treeUri, entry.name, entry.documentId);
         } else {
            item = new SafFile(entry.size, entry.uri, entry.name, entry.mimeType);
         }
         workList.add(item);
      }

      DetailList details = buildTaskDetails(activity, workList, variant, destDir + "/" + name);
      ValueHolder jobRef = new ValueHolder();
      jobRef.value = JobStarter.start(activity.getTaskScope(), "create:tree:" + treeUri + "/" + destDir + "/" + name, details,
              new ArchiveWriteJob(activity, workList, treeUri, destDir, name, variant, password, 0),
              new ArchiveCreateResultHandler(jobRef, activity, variant, doneKey, details, 0), 2);
   }

   public static final List buildResultDetails(MainActivity activity, ArchiveCreateResult result) {
      if (result instanceof SuccessResult) {
         DetailList details = newDetailList();
         ArchiveCreationResult r = ((SuccessResult) result).value;
         String message = r.userMessage;
         long sizeBytes = r.finalArchiveSizeBytes;
         int writtenCount = r.writtenCount;
         String output = r.outputDisplayName;
         details.add(activity.formatString("premium.task.detail.result", StringUtils.isNullOrBlank(message) ? output : message));
         details.add(activity.formatString("premium.task.detail.output", output));
         details.add(activity.formatString("premium.task.detail.written", Integer.valueOf(writtenCount), Integer.valueOf(writtenCount + r.failedCount + r.skippedCount)));
         details.add(activity.formatString("premium.task.detail.safety", activity.localize(r.finalVerified ? "premium.task.detail.safe" : "premium.task.detail.not_verified")));
         if (sizeBytes > 0L) {
            details.add(activity.localize("premium.sort.size") + ": " + formatSize(sizeBytes));
         }

         String sha256 = r.finalArchiveSha256;
         if (sha256 != null && !StringUtils.isNullOrBlank(sha256)) {
            details.add("SHA-256: ".concat(sha256));
         }

         return finishLog(details);
      }
      if (result instanceof CreationFailedResult) {
         return singletonList(activity.formatString("premium.task.detail.result", ((CreationFailedResult) result).value.userMessage));
      }
      if (result instanceof ErrorResult) {
         return singletonList(activity.formatString("premium.task.detail.result", activity.describeError(((ErrorResult) result).throwable)));
      }
      if (result instanceof CancelledResult) {
         return singletonList(activity.formatString("premium.task.detail.result", activity.localize("status.cancelled")));
      }
      ArchiveErrors.throwArchiveRuntime();
      return null;
   }

   public static final void promptArchiveName(MainActivity activity, List selected, Uri treeUri, String destDirId, String mode) {
      String ext = (mode.equals("SAZ") ? ArchiveFormat.SAZ_PORTABLE : ArchiveFormat.ZIP_AES).extension;
      String baseName;
      if (selected.size() == 1) {
         String firstName = ((DocumentEntry) CollectionUtils.first(selected)).name;
         baseName = StringUtils.substringBeforeLast(firstName, '.', firstName);
      } else {
         baseName = "archive";
      }
      String defName = baseName.concat(ext);
      EditText input = new EditText(activity);
      input.setText(defName);
      input.selectAll();
      input.setInputType(1);
      UiTheme.styleEditText(input);
      AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(activity.localize("fm.archive.name"))
              .setView(input)
              .setPositiveButton(activity.localize("button.ok"), new ConfirmClickListener(input, ext, activity, mode, treeUri, destDirId, defName, selected))
              .setNegativeButton(activity.localize("button.cancel"), null);
      Utils.showStyledDialog(builder);
   }

   public static final String formatSize(long bytes) {
      if (bytes < 1024L) {
         return bytes + " B";
      }
      double kb = bytes / 1024.0;
      if (kb < 1024.0) {
         return String.format(Locale.US, "%.1f KB", Arrays.copyOf(new Object[]{Double.valueOf(kb)}, 1));
      }
      double mb = kb / 1024.0;
      if (mb < 1024.0) {
         return String.format(Locale.US, "%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(mb)}, 1));
      }
      return String.format(Locale.US, "%.2f GB", Arrays.copyOf(new Object[]{Double.valueOf(mb / 1024.0)}, 1));
   }

   public static List singletonList(Object element) {
      return Collections.singletonList(element);
   }

   // Folds one hash round of value into hash
   public static long mixHash(long hash, long value) {
      return (hash ^ hashRound(0L, value)) * -7046029288634856825L + -8796714831421723037L;
   }

   public static ArchiveManifest parseManifest(byte[] bytes) throws ManifestException {
      ByteReader r = new ByteReader(bytes);
      long fileLen = r.readLong("file_len");
      if (fileLen < 0L) {
         throw new ManifestException("file_len overflows");
      }
      r.ensureAvailable(32, "file_hash");
      int pos = r.position;
      byte[] fileHash = ByteArrays.copyOfRange(bytes, pos, pos + 32);
      r.position += 32;
      long zoneCount = r.readLong("zone count");
      if (zoneCount < 0L || zoneCount > 4096L) {
         throw new ManifestException("implausible zone count " + zoneCount);
      }
      int nz = (int) zoneCount;
      ArrayList zones = new ArrayList<>(nz);

      for (int i = 0; i < nz; ++i) {
         long zStart = r.readLong("zone start");
         long zLen = r.readLong("zone len");
         int shardSize = r.readInt("shard_size");
         int k = r.readInt("k");
         int m = r.readInt("m");
         long hashCount = r.readLong("data_hashes count");
         if (hashCount < 0L || hashCount > 1048576L) {
            throw new ManifestException("implausible shard count " + hashCount);
         }
         int nh = (int) hashCount;
         long[] hashes = new long[nh];

         for (int j = 0; j < nh; ++j) {
            hashes[j] = r.readLong("data hash");
         }

         r.readLong("parity_off");
         zones.add(new ZoneMeta(zStart, zLen, shardSize, k, m, hashes));
      }

      return new ArchiveManifest(fileLen, fileHash, zones, 0, 0);
   }

   // Reads eight bytes at off as a little-endian long
   public static long readLongLe(byte[] bytes, int off) {
      long low = bytes[off] & 255L | (bytes[off + 1] & 255L) << 8 | (bytes[off + 2] & 255L) << 16 | (bytes[off + 3] & 255L) << 24
              | (bytes[off + 4] & 255L) << 32 | (bytes[off + 5] & 255L) << 40 | (bytes[off + 6] & 255L) << 48;
      return (bytes[off + 7] & 255L) << 56 | low;
   }

   public static long hashRound(long seed, long value) {
      return Long.rotateLeft(seed + -4417276706812531889L * value, 31) * -7046029288634856825L;
   }

   public static final String removeMatchingSuffix(String text, String... suffixes) {
      String lower = text.toLowerCase(Locale.ROOT);

      for (String sfx : suffixes) {
         if (lower.endsWith(sfx)) {
            return StringUtils.dropLast(sfx.length(), text);
         }
      }

      return text;
   }

   public static final void rethrowResult(Object result) {
      if (result instanceof FailureResult) {
         throw throwUnchecked(((FailureResult) result).error);
      }
   }

   // Throws any throwable without declaring it
   private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
