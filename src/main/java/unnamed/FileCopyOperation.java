/*
 * Copies each listed document entry into one destination folder inside the storage root, or moves
 * it when moveSource is set, and returns a WriteTally of what was written. find takes a cancel
 * supplier, polled before each entry, and a callback that is sent one Progress per entry. For each
 * entry it resolves both paths inside the root, picks a free target name, copies either a whole
 * directory tree or a single file, and deletes the source when moving. Any throwable, checked or
 * not, leaves find unwrapped.
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class FileCopyOperation implements Finder {
    public final MainActivity activity;
    public final List entries;
    public final String destinationPath;
    public final boolean moveSource;

    public FileCopyOperation(List list, MainActivity mainActivity, String destinationPath, boolean moveSource) {
        this.entries = list;
        this.activity = mainActivity;
        this.destinationPath = destinationPath;
        this.moveSource = moveSource;
    }

    @Override // unnamed.Finder
    public final Object find(Object cancelSignal, Object progressSink) {
        try {
            ResultSupplier resultSupplier = (ResultSupplier) cancelSignal;
            Transformer2 progress = (Transformer2) progressSink;
            byte[] magic = MainActivity.sazMagic;
            resultSupplier.getClass();
            progress.getClass();
            WriteTally changes = new WriteTally(31);
            List list = this.entries;
            int index = 0;
            for (Object item : list) {
                int nextIndex = index + 1;
                // index becomes negative only after the counter wraps past Integer.MAX_VALUE
                // entries, which is reported as an overflow.
                if (index < 0) {
                    CollectionUtils2.throwIndexOverflow();
                    throw null;
                }
                DocumentEntry fileEntry = (DocumentEntry) item;
                // Cancellation is checked between entries, not during a copy, so entries already
                // copied or moved stay as they are.
                if (((Boolean) resultSupplier.get()).booleanValue()) {
                    throw new UserCancelledException();
                }
                // The index is zero-based: the first of three entries reports index 0 and total 3.
                progress.transform(new Progress(fileEntry.name, index, list.size()));
                DocumentFileOps storageAccess = this.activity.getStorageAccess();
                String sourcePath = fileEntry.documentId;
                storageAccess.getClass();
                sourcePath.getClass();
                String destinationPath = this.destinationPath;
                destinationPath.getClass();
                // A null result is treated as a path outside the storage root. Both source and
                // destination are checked for every entry and refused with SecurityException.
                File storageFile = DocumentFileOps.resolveInsideRoot(sourcePath);
                if (storageFile == null) {
                    throw new SecurityException("Path outside storage root");
                }
                File destinationDir = DocumentFileOps.resolveInsideRoot(destinationPath);
                if (destinationDir == null) {
                    throw new SecurityException("Path outside storage root");
                }
                String name = storageFile.getName();
                name.getClass();
                File target = new File(destinationDir, name);
                // A clashing name gets a counter before the extension, tried from 1 upward. With
                // report.pdf and report (1).pdf present, the copy becomes report (2).pdf, and a
                // name without an extension, such as notes, becomes notes (1). The counter
                // restarts for each entry.
                if (target.exists()) {
                    String baseName = StringUtils.substringBeforeLast(name, '.', name);
                    String extension = StringUtils.substringAfterLast(name, '.', "");
                    int counter = 1;
                    while (target.exists()) {
                        target = new File(destinationDir, baseName.concat(StringUtils.isBlank(extension) ? MiscUtils.concatStringIntString(" (", counter, ")") : " (" + counter + ")." + extension));
                        counter++;
                    }
                }
                if (storageFile.isDirectory()) {
                    ViewFactory itemRowFactory = ViewFactory.primary;
                    if (storageFile.exists()) {
                        try {
                            // Walks the source tree top-down and maps each child to the same
                            // relative path under the chosen target. A CopyTerminatedException
                            // raised during the walk stops it quietly.
                            Iterator it = new ArchiveEntryIterator(new ArchiveIterable(storageFile, TraversalOrder.TOP_DOWN, new TaggedDelegate(2, itemRowFactory)));
                            while (it.hasNext()) {
                                File child = (File) it.next();
                                if (child.exists()) {
                                    String relativePath = PathUtils.relativePath(child, storageFile);
                                    File childTarget = new File(target, relativePath);
                                    // An existing destination is accepted only when both sides are
                                    // directories, so folders merge but files are not overwritten.
                                    // The error is passed to the handler's find, and the entry
                                    // goes no further.
                                    if (childTarget.exists() && (!child.isDirectory() || !childTarget.isDirectory())) {
                                        itemRowFactory.find(childTarget, new DirectoryListException(child, childTarget, "The destination file already exists."));
                                        throw null;
                                    }
                                    if (child.isDirectory()) {
                                        childTarget.mkdirs();
                                    } else {
                                        PathUtils.copyFile(child, childTarget);
                                        // A length mismatch after copyFile counts as an incomplete
                                        // copy and is reported the same way.
                                        if (childTarget.length() != child.length()) {
                                            itemRowFactory.find(child, new IOException("Source file wasn't copied completely, length of destination file differs."));
                                            throw null;
                                        }
                                    }
                                } else {
                                    itemRowFactory.find(child, new DirectoryListException(child, null, "The source file doesn't exist."));
                                    throw null;
                                }
                            }
                        } catch (CopyTerminatedException ignored) {
                        }
                        // When moving, the source tree is deleted only after the walk.
                        if (this.moveSource) {
                            PathUtils.deleteRecursively(storageFile);
                        }
                    } else {
                        itemRowFactory.find(storageFile, new DirectoryListException(storageFile, null, "The source file doesn't exist."));
                        throw null;
                    }
                } else {
                    // On a failure, each open stream is passed with the error to closeFinally and
                    // the error is rethrown. On success, the output is closed inside the outer
                    // try, so a failing close still releases the input.
                    FileInputStream fileInputStream = new FileInputStream(storageFile);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(target);
                        try {
                            Utils.copyStream(fileInputStream, fileOutputStream);
                        } catch (Throwable copyError) {
                            ArchivePreviewUi.closeFinally(fileOutputStream, copyError);
                            throw copyError;
                        }
                        fileOutputStream.close();
                    } catch (Throwable error) {
                        ArchivePreviewUi.closeFinally(fileInputStream, error);
                        throw error;
                    }
                    fileInputStream.close();
                    // When moving, the source file is deleted only after both streams are closed.
                    if (this.moveSource) {
                        storageFile.delete();
                    }
                }
                // Each entry adds one folder (mask 15) or one copied file (mask 30) to the empty tally.
                changes = changes.merge(fileEntry.isDirectory ? new WriteTally(15) : new WriteTally(30));
                index = nextIndex;
            }
            return changes;
        } catch (Throwable th) {
            // Rethrows the original throwable, so IOException, SecurityException or
            // UserCancelledException reaches the caller unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
