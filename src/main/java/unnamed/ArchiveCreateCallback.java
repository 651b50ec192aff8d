/*
 * Continues archive creation once a value arrives through transform. Mode 0, from the first
 * constructor, receives the password, checks the scanner and records a start event. It then either
 * builds a local ZIP for file Uris, or wraps each DocumentEntry as a tree or file item and starts
 * a tracked background job. Mode 1, from the second constructor, receives the entered name and,
 * based on the extension key kept in folderName, either starts a plain ZIP at once or asks for a
 * new password first.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;

public final class ArchiveCreateCallback implements Transformer2 {
  public final int mode;
  public final MainActivity activity;
  public final List entries;
  public final Uri treeUri;
  public final String folderName;
  public final String fileName;

  public ArchiveCreateCallback(MainActivity newActivity,
      List entries,
      Uri treeUri,
      String folderName,
      String archiveName) {
    super();
    this.mode = 0;
    this.activity = newActivity;
    this.entries = entries;
    this.treeUri = treeUri;
    this.folderName = folderName;
    this.fileName = archiveName;
  }

  /**
   * In this mode folderName holds the extension key, not a folder.
   */
  public ArchiveCreateCallback(String archiveExtension,
      MainActivity activity,
      List entries,
      Uri treeUri,
      String archiveName) {
    super();
    this.mode = 1;
    this.folderName = archiveExtension;
    this.activity = activity;
    this.entries = entries;
    this.treeUri = treeUri;
    this.fileName = archiveName;
  }

  @Override
  public final Object transform(Object object) {
    int mode = this.mode;
    Unit unit = Unit.INSTANCE;
    switch (mode) {
      case 0: {
        char[] password = (char[]) object;

        // getClass on each value throws NullPointerException for a null one, so nothing starts
        // with missing input.
        password.getClass();
        java.util.List entries = this.entries;
        entries.getClass();
        Uri treeUri = this.treeUri;
        treeUri.getClass();
        String folderName = this.folderName;
        folderName.getClass();
        String fileName = this.fileName;
        fileName.getClass();
        Object[] formats = new Object[1];
        MainActivity scanner = this.activity;
        scanner.requireScannerActive();
        StorageMode format = scanner.archiveFormat;

        formats[0] = format.value;
        scanner.beginProgress(scanner.formatString("saz.create.start", formats));
        ArchiveEvent event = ArchiveEvent.ARCHIVE_CREATE_STARTED;
        ArchiveVariant bundleKind;
        // Ordinal 0 maps to the portable variant and 1 to the device-locked one; any other storage
        // mode raises an archive error.
        switch (format.ordinal()) {
          case 0:
            bundleKind = ArchiveVariant.SAZ2_PORTABLE;
            break;
          case 1:
            bundleKind = ArchiveVariant.SAZ2_DEVICE_LOCKED;
            break;
          default:
            ArchiveErrors.throwArchiveRuntime();
            return null;
        }

        MainActivity.recordEvent(scanner, event, bundleKind, null, null, null, 60);
        ArchiveVariant variant = bundleKind;
        // file Uris take the local path and skip the SAF wrapping below.
        if (Utils.equalsNullSafe(treeUri.getScheme(), "file")) {
          ArchiveTasks2.startLocalZipCreate(scanner, entries, folderName, fileName, variant, password, "saz.create.done");
          return unit;
        }

        java.util.List items = new ArrayList(CollectionUtils3.sizeOrDefault(entries));
        Iterator list = entries.iterator();
        while (list.hasNext()) {
          DocumentEntry entry = (DocumentEntry) list.next();
          Object tree;
          // Directories become SafTree items keyed by document id; files become SafFile items
          // carrying size, Uri, name and MIME type.
          if (entry.isDirectory) {
            String remoteRoot = entry.documentId;
            tree = new SafTree(treeUri, entry.name, remoteRoot);
          }
          else {
            Uri root = entry.uri;
            String fileName2 = entry.name;
            String mimeType = entry.mimeType;
            long fileSize = entry.size;
            tree = new SafFile(fileSize, root, fileName2, mimeType);
          }

          items.add(tree);
        }

        java.util.List taskEntries = items;
        DetailList details = ArchiveTasks2.buildTaskDetails(scanner, taskEntries, variant, folderName + "/" + fileName);
        // The holder goes to ArchiveCreationTask while still empty and is then filled with the job
        // returned by JobStarter.start, so the task can reach its own job later.
        ValueHolder holder = new ValueHolder();
        // The job key joins tree Uri, folder and file name: tree T, folder Docs and file out.saz
        // give create:tree:T/Docs/out.saz.
        holder.value = JobStarter.start(scanner.getArchiveOps(), "create:tree:" + treeUri + "/" + folderName + "/" + fileName, details,
            new ArchiveWriteJob(scanner, (ArrayList) taskEntries, treeUri, folderName, fileName, variant, password, 1),
            new ArchiveCreationTask(holder, scanner, variant, details), 2);
        return unit;
      }
      default: {
        String enteredName = (String) object;

        enteredName.getClass();
        // Only the exact key ZIP_AES selects encryption; any other value gives plain ZIP.
        ArchiveVariant format = this.folderName.equals("ZIP_AES") ? ArchiveVariant.ZIP_AES : ArchiveVariant.ZIP;
        MainActivity scanner = this.activity;
        java.util.List entries = this.entries;
        Uri treeUri = this.treeUri;
        String fileName = this.fileName;
        if (format != ArchiveVariant.ZIP_AES) {
          // Plain ZIP is created at once with an empty password array.
          ArchiveTasks2.startTreeZipCreate(scanner, entries, treeUri, fileName, enteredName, format, new char[0]);
          return unit;
        }

        // ZIP_AES first prompts for a new password, and ArchiveStepFunction carries the creation
        // arguments into the next step.
        String title = scanner.getString("archive.create.zip");
        scanner.promptNewPassword(title, new ArchiveStepFunction(scanner, entries, treeUri, fileName, enteredName, format, 1));
        return unit;
      }
    }
  }
}
