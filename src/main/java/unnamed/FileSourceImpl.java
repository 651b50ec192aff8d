package unnamed;

import java.io.File;
import java.util.ArrayList;

public final class FileSourceImpl implements ResultResolver {
    public final DocumentFileOps storage;
    public final String path;

    public FileSourceImpl(DocumentFileOps documentFileStorage, String str) {
        documentFileStorage.getClass();
        this.storage = documentFileStorage;
        this.path = str;
    }

    /**
     * Maps listing outcomes onto FileResult. A success becomes a list of snapshots. ErrorResult3
     * becomes unavailable, and ResultConstants becomes failed. Any other outcome goes to
     * throwUnexpectedState.
     */
    @Override
    public final FileResult resolve(StorageSearchItem storageSearchItem) {
        storageSearchItem.getClass();
        String str = storageSearchItem.docId;
        this.storage.getClass();
        ListResult files=DocumentFileOps.listDirectory(str);
        FileResult fileListOneShot=null;

        if (files instanceof ItemsSuccess) {
            Iterable<FileEntry> iterable = ((ItemsSuccess) files).items;
            // Presized from the iterable's size hint, since one snapshot is added per entry.
            ArrayList arrayList = new ArrayList(CollectionUtils3.sizeHint(iterable));
            for (FileEntry toSnapshot : iterable) {
                arrayList.add(Utils.toSnapshot(toSnapshot));
            }
            fileListOneShot = new ItemListSuccess(arrayList);
        } else if (files.equals(ErrorResult3.INSTANCE)) {
            fileListOneShot = FileResultUnavailable.INSTANCE;
        } else if (files.equals(ResultConstants.INSTANCE)) {
            fileListOneShot = FileResultFailed.INSTANCE;
        } else {
            ArchiveErrors.throwUnexpectedState();
        }
        return fileListOneShot;
    }

    /**
     * Without all-files access nothing is listed. Otherwise the result is a one-item list for the
     * storage root, or unavailable when the root cannot be resolved.
     */
    @Override
    public final FileResult fallback() {
        File storageFile;
        DocumentFileOps documentFileStorage = this.storage;
        documentFileStorage.getClass();
        if (!DocumentFileOps.hasAllFilesAccess()) {
            return FileResultUnavailable.INSTANCE;
        }
        storageFile = DocumentFileOps.toStorageFile(DocumentFileOps.getStorageRootPath());
        FileEntry fileItem;
        if (storageFile != null) {
            fileItem = DocumentFileOps.toFileItem(storageFile);
        } else {
            fileItem = null;
        }
        if (fileItem != null) {
            return new ItemListSuccess(ArchiveTasks2.singletonList(Utils.toSnapshot(fileItem)));
        }
        return FileResultUnavailable.INSTANCE;
    }

    @Override
    public final String name() {
        return path;
    }
}
