/*
 * Writes extracted entries into a Storage Access Framework document tree, recursing through
 * folders and resolving name clashes through a ConflictPolicy. writeEntry is the entry point: for
 * a folder it reuses or creates a matching directory and recurses over the source folder's
 * children, and for a file it picks a name or an overwrite target and then calls createDocument to
 * make the document and copy the bytes. Each path returns a WriteTally, and the tallies are merged
 * up the recursion. Both methods cast context to PendingAction and target to ConflictPolicy, so
 * they need the PendingAction constructor.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.ArchiveError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;

public final class SafArchiveWriter {
    public final Object context;
    public Object target;

    /**
     * With this form, context is an Android Context and target starts as the downloads Uri from
     * MediaStoreDownloads.
     */
    public SafArchiveWriter(Context context) {
        this.context = context;
        this.target = MediaStoreDownloads.downloadsUri();
    }

    public SafArchiveWriter(PendingAction pendingAction, ConflictPolicy conflictPolicy) {
        this.context = pendingAction;
        this.target = conflictPolicy;
    }

    /**
     * Only the matcher is kept, and target stays null with this constructor.
     */
    public SafArchiveWriter(Matcher matcher, String str) {
        this.context = matcher;
    }

    /**
     * Creates a document under the given parent in the target tree, copies the entry's content
     * into it, and reports the written size. Arguments are the parent document id, the MIME type
     * and the display name. Returns the new document's Uri.
     */
    public final String createDocument(String str, String str2, String str3, FileManagerEntry pVar, ResultSupplier cancelCheck, ArchiveOperationCallback callback) throws ArchiveError.Cancelled, ArchiveError.StoragePermissionIssue, IOException, UserCancelledException {
        PendingAction pendingAction = (PendingAction) this.context;
        MainActivity mainActivity = (MainActivity) pendingAction.activity;
        // Checks for cancellation before touching storage, so a cancelled job creates no document.
        if ((Boolean) cancelCheck.get()) {
            throw new UserCancelledException();
        }
        DocumentTreeHelper safAccess = mainActivity.getSafAccess();
        Uri uri = (Uri) pendingAction.targetTreeUri;
        // Builds the parent's document Uri from the target tree Uri and the parent document id.
        Uri buildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(uri, str);
        Uri createDocument = DocumentsContract.createDocument(safAccess.resolver, buildDocumentUriUsingTree, str2, str3);
        // A null result from the provider is reported as a storage permission problem.
        if (createDocument == null) {
            throw new ArchiveError.StoragePermissionIssue(null, 1, null);
        }
        String uri2 = createDocument.toString();
        try {
            // Copies from the entry's source Uri into the new document. cancelCheck is passed on
            // so a long copy can stop partway.
            pendingAction.copyContent(pVar.uri, uri2, cancelCheck);
            long j = pVar.size;
            // A negative size is reported as 0. For example, a size of -1 is reported as 0.
            if (j < 0) {
                j = 0;
            }
            // The callback gets the display name and size only after the copy has finished.
            callback.find(str3, Long.valueOf(j));
            return uri2;
        } catch (Throwable th) {
            // Remove the partially written document before rethrowing
            try {
                DocumentTreeHelper safAccess2 = mainActivity.getSafAccess();
                Uri parse = Uri.parse(uri2);
                DocumentsContract.deleteDocument(safAccess2.resolver, parse);
            } catch (Throwable unused) {
            }
            // Any failure while deleting is swallowed, so the original copy error is the one
            // rethrown.
            throw th;
        }
    }

    /**
     * Writes one entry under parentDocId and returns the tally for it and, for a folder, every
     * entry beneath it. Cancellation is checked on entry and before each child.
     */
    public final WriteTally writeEntry(FileManagerEntry entry, String parentDocId, ResultSupplier cancelCheck, ArchiveOperationCallback callback) throws ArchiveError.Cancelled, ArchiveError.StoragePermissionIssue, IOException, UserCancelledException {
        String entryName = entry.name;
        if ((Boolean) cancelCheck.get()) {
            throw new UserCancelledException();
        }
        boolean isDirectory = entry.isDirectory;
        PendingAction pendingAction = (PendingAction) this.context;
        Uri treeUri = (Uri) pendingAction.targetTreeUri;
        MainActivity mainActivity = (MainActivity) pendingAction.activity;
        if (isDirectory) {
            String folderName = FileNames.sanitize(entryName);
            DocumentTreeHelper safAccess = mainActivity.getSafAccess();
            // A directory already in the target whose name matches the sanitized name, ignoring
            // case, is reused, so the folder's contents are merged into it.
            List children = safAccess.listFiles(treeUri, parentDocId);
            DocumentEntry existingFolder = null;
            for (Object child : children) {
                DocumentEntry candidate = (DocumentEntry) child;
                if (StringUtils2.equalsIgnoreCaseNullSafe(candidate.name, folderName) && candidate.isDirectory) {
                    existingFolder = candidate;
                    break;
                }
            }
            String folderDocId;
            if (existingFolder != null) {
                folderDocId = existingFolder.documentId;
            } else {
                // Names of all children, files and directories alike, are collected so that the
                // generated name avoids both.
                LinkedHashSet takenNames = new LinkedHashSet();
                for (Object child : children) {
                    takenNames.add(((DocumentEntry) child).name);
                }
                // A file already uses the folder's name, so pick a free one
                for (Object child : children) {
                    DocumentEntry candidate = (DocumentEntry) child;
                    if (StringUtils2.equalsIgnoreCaseNullSafe(candidate.name, folderName) && !candidate.isDirectory) {
                        folderName = NameDeduplicator.nextFreeName(folderName, takenNames, new IndexedNameFormat(2));
                        break;
                    }
                }
                // createDirectory returns the new folder's document id, which becomes the parent
                // for the recursive writes.
                folderDocId = safAccess.createDirectory(treeUri, parentDocId, folderName);
            }
            WriteTally outcome = new WriteTally(15);
            // Children are read from the source tree, using the entry's own document id.
            List sourceChildren = mainActivity.getSafAccess().listFiles((Uri) pendingAction.sourceTreeUri, entry.docId);
            ArrayList childEntries = new ArrayList(CollectionUtils3.sizeOrDefault(sourceChildren));
            for (Object child : sourceChildren) {
                DocumentEntry source = (DocumentEntry) child;
                // Each child is converted to a FileManagerEntry so it can be passed back into
                // writeEntry. A child without a Uri string fails in requireNonNull.
                childEntries.add(new FileManagerEntry(source.name, source.documentId, Objects.requireNonNull(source.uri.toString()), source.isDirectory, source.mimeType, source.size));
            }
            int size = childEntries.size();
            int i = 0;
            while (i < size) {
                FileManagerEntry childEntry = (FileManagerEntry) childEntries.get(i);
                i++;
                if ((Boolean) cancelCheck.get()) {
                    throw new UserCancelledException();
                }
                // Each child's tally is merged into the running tally that started from
                // WriteTally(15).
                outcome = outcome.merge(writeEntry(childEntry, folderDocId, cancelCheck, callback));
            }
            return outcome;
        }
        // Siblings are listed twice: once here for their exact names, and once more below to map
        // each lowercased name to its Uri.
        List siblings = mainActivity.getSafAccess().listFiles(treeUri, parentDocId);
        ArrayList siblingNames = new ArrayList(CollectionUtils3.sizeOrDefault(siblings));
        for (Object sibling : siblings) {
            siblingNames.add(((DocumentEntry) sibling).name);
        }
        Set existingNames = CollectionUtils.toSet(siblingNames);
        List siblingsByName = mainActivity.getSafAccess().listFiles(treeUri, parentDocId);
        int capacity = MapUtils.mapCapacity(CollectionUtils3.sizeOrDefault(siblingsByName));
        // The map is given a capacity of at least 16.
        LinkedHashMap uriByName = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Object sibling : siblingsByName) {
            DocumentEntry siblingEntry = (DocumentEntry) sibling;
            Locale locale = Locale.US;
            // Keys are lowercased with Locale.US. When two siblings lowercase to the same key, the
            // later one's Uri replaces the earlier one.
            uriByName.put(MiscUtils.toLowerCaseWithLocale(locale, siblingEntry.name, locale), siblingEntry.uri.toString());
        }
        String fileName = FileNames.sanitize(entryName);
        String mimeType = entry.mimeType;
        // A blank MIME type falls back to application/octet-stream.
        if (StringUtils.isBlank(mimeType)) {
            mimeType = "application/octet-stream";
        }
        ConflictPolicy policy = (ConflictPolicy) this.target;
        ArrayList lowerNames = new ArrayList(CollectionUtils3.sizeOrDefault(existingNames));
        for (Object name : existingNames) {
            lowerNames.add(((String) name).toLowerCase(Locale.ROOT));
        }
        // Clash detection ignores case: for example, "Report.PDF" clashes with an existing
        // "report.pdf".
        Set lowerNameSet = CollectionUtils.toSet(lowerNames);
        Locale locale = Locale.ROOT;
        String lowerFileName = fileName.toLowerCase(locale);
        Utils resolution;
        if (!lowerNameSet.contains(lowerFileName)) {
            resolution = new WriteAsResolvedName(fileName);
        } else {
            // The branch depends on the constant order of ConflictPolicy. Ordinal 0 writes under a
            // unique name, 1 skips the entry, 2 overwrites, and any other value throws. Reordering
            // the enum changes this behaviour.
            int ordinal = policy.ordinal();
            if (ordinal == 0) {
                // The unique name is built against the exact-case sibling names.
                resolution = new WriteAsResolvedName(FileNames.makeUnique(fileName, existingNames));
            } else if (ordinal == 1) {
                resolution = SharedInstance.INSTANCE;
            } else if (ordinal == 2) {
                // If the direct lookup misses, the loop below scans the map comparing against a
                // Locale.ROOT lowercase name. If that finds nothing too, the Uri is left as an
                // empty string, which the overwrite step treats as blank.
                String existingUri = (String) uriByName.get(fileName.toLowerCase(locale));
                if (existingUri == null) {
                    Map.Entry match = null;
                    for (Object o : uriByName.entrySet()) {
                        Map.Entry mapEntry = (Map.Entry) o;
                        if (Utils.equalsNullSafe(mapEntry.getKey(), fileName.toLowerCase(Locale.ROOT))) {
                            match = mapEntry;
                            break;
                        }
                    }
                    existingUri = match != null ? (String) match.getValue() : null;
                    if (existingUri == null) {
                        existingUri = "";
                    }
                }
                resolution = new OverwriteTarget(existingUri);
            } else {
                ArchiveErrors.throwArchiveRuntime();
                return null;
            }
        }
        if (resolution instanceof SharedInstance) {
            // A skipped entry creates nothing and returns WriteTally(27).
            return new WriteTally(27);
        }
        if (resolution instanceof WriteAsResolvedName) {
            String targetName = ((WriteAsResolvedName) resolution).resolvedName;
            createDocument(parentDocId, mimeType, targetName, entry, cancelCheck, callback);
            // WriteTally(30) means the document was written under the sanitized name itself,
            // ignoring case; a renamed copy gets WriteTally(29).
            if (targetName.equalsIgnoreCase(fileName)) {
                return new WriteTally(30);
            }
            return new WriteTally(29);
        }
        if (resolution instanceof OverwriteTarget) {
            String existingUri = ((OverwriteTarget) resolution).existingUri;
            if (!StringUtils.isBlank(existingUri)) {
                DocumentTreeHelper safAccess = mainActivity.getSafAccess();
                Uri uri = Uri.parse(existingUri);
                // The replacement is written under a free name first, so a cancelled or failed
                // copy leaves the old document; only then does it take the old one's place.
                String written = createDocument(parentDocId, mimeType, FileNames.makeUnique(fileName, existingNames), entry, cancelCheck, callback);
                // Delete and rename run without a catch. If the delete fails, the exception
                // propagates and the new copy stays under its unique name.
                DocumentsContract.deleteDocument(safAccess.resolver, uri);
                DocumentsContract.renameDocument(safAccess.resolver, Uri.parse(written), fileName);
                return new WriteTally(23);
            }
            // No existing Uri was found to replace, so the file is written under a unique name
            // instead of overwriting.
            createDocument(parentDocId, mimeType, FileNames.makeUnique(fileName, existingNames), entry, cancelCheck, callback);
            return new WriteTally(29);
        }
        // Any resolution of an unhandled type throws.
        ArchiveErrors.throwArchiveRuntime();
        return null;
    }
}
