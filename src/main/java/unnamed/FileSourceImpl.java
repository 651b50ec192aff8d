/*
 * Lists directory contents for a search item and turns the listing outcome into a FileResult, with
 * a fallback that offers the storage root as a single entry. Both paths convert DocumentEntry
 * items to snapshots through Utils.toSnapshot. Both report missing access with
 * PermissionDeniedMarker. name() returns the path given at construction unchanged.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public final class FileSourceImpl implements ResultResolver {
    public final DocumentFileOps storage;
    public final String path;

    public FileSourceImpl(DocumentFileOps documentFileStorage, String str) {
        // A null storage fails here with a NullPointerException, before any field is set.
        documentFileStorage.getClass();
        this.storage = documentFileStorage;
        this.path = str;
    }

    /**
     * Maps listing outcomes onto FileResult. A success becomes a list of snapshots. NoAccessResult
     * becomes permission denied, and ListFailedResult becomes a provider failure. Any other outcome goes to
     * throwUnexpectedState.
     */
    @Override
    public final FileResult resolve(StorageSearchItem storageSearchItem) {
        storageSearchItem.getClass();
        String str = storageSearchItem.docId;
        this.storage.getClass();
        // Lists by the item's document id; the storage instance is only null-checked, since
        // listDirectory is called statically.
        ListResult files=DocumentFileOps.listDirectory(str);
        FileResult fileListOneShot=null;

        if (files instanceof ItemsSuccess) {
            Iterable<DocumentEntry> iterable = ((ItemsSuccess) files).items;
            ArrayList arrayList = new ArrayList(CollectionUtils3.sizeOrDefault(iterable));
            for (DocumentEntry toSnapshot : iterable) {
                arrayList.add(Utils.toSnapshot(toSnapshot));
            }
            fileListOneShot = new ItemListSuccess(arrayList);
        } else if (files.equals(NoAccessResult.INSTANCE)) {
            fileListOneShot = PermissionDeniedMarker.INSTANCE;
        } else if (files.equals(ListFailedResult.INSTANCE)) {
            fileListOneShot = ProviderFailureMarker.INSTANCE;
        } else {
            ArchiveErrors.throwArchiveRuntime();
        }
        return fileListOneShot;
    }

    @Override
    public final FileResult fallback() {
        File storageFile;
        DocumentFileOps documentFileStorage = this.storage;
        documentFileStorage.getClass();
        // Without all-files access the root is never examined and the result is permission denied.
        if (!DocumentFileOps.hasAllFilesAccess()) {
            return PermissionDeniedMarker.INSTANCE;
        }
        // The root path is resolved inside the root. If either this step or toEntry yields null,
        // the result is also permission denied.
        storageFile = DocumentFileOps.resolveInsideRoot(DocumentFileOps.getStorageRootPath());
        DocumentEntry fileItem;
        if (storageFile != null) {
            fileItem = DocumentFileOps.toEntry(storageFile);
        } else {
            fileItem = null;
        }
        if (fileItem != null) {
            // The success list holds exactly one snapshot, that of the storage root.
            return new ItemListSuccess(ArchiveTasks2.singletonList(Utils.toSnapshot(fileItem)));
        }
        return PermissionDeniedMarker.INSTANCE;
    }

    @Override
    public final String name() {
        return path;
    }
}
