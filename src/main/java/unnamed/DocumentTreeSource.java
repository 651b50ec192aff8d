/*
 * Adapts a single document tree Uri to ResultResolver. resolve lists the children of a location's
 * docId through store.listChildren and maps the outcome to a FileResult. fallback, used when
 * listing is not possible, offers the tree root as a single directory entry if a persisted read
 * grant exists. name exposes the display name given at construction.
 */
package unnamed;

import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.List;

public final class DocumentTreeSource implements ResultResolver {
    public final DocumentTreeHelper store;
    public final Uri treeUri;
    public final String documentId;
    public final String displayName;

    public DocumentTreeSource(DocumentTreeHelper documentTreeHelper, Uri uri, String str, String str2) {
        this.store = documentTreeHelper;
        this.treeUri = uri;
        this.documentId = str;
        this.displayName = str2;
    }

    @Override
    public final FileResult resolve(StorageSearchItem location) {
        // Items become snapshots, NoAccessResult becomes a permission-denied result and
        // ListFailedResult a provider failure. Any other list result throws.
        ListResult children = this.store.listChildren(this.treeUri, location.docId);
        if (children instanceof ItemsSuccess) {
            Iterable iterable = ((ItemsSuccess) children).items;
            // The list is presized with CollectionUtils3.sizeOrDefault, and each DocumentEntry is
            // converted by Utils.toSnapshot in iteration order.
            ArrayList arrayList = new ArrayList(CollectionUtils3.sizeOrDefault(iterable));
            for (DocumentEntry documentEntry : (Iterable<DocumentEntry>) iterable) {
                arrayList.add(Utils.toSnapshot(documentEntry));
            }
            return new ItemListSuccess(arrayList);
        }
        // Both failure results are singletons, so they are matched by equality against INSTANCE.
        if (children.equals(NoAccessResult.INSTANCE)) {
            return PermissionDeniedMarker.INSTANCE;
        }
        if (children.equals(ListFailedResult.INSTANCE)) {
            return ProviderFailureMarker.INSTANCE;
        }
        ArchiveErrors.throwArchiveRuntime();
        return null;
    }

    // Lists the tree root itself when a persisted read grant for the tree still exists
    @Override
    public final FileResult fallback() {
        Uri uri = this.treeUri;
        List<UriPermission> persistedUriPermissions = this.store.resolver.getPersistedUriPermissions();
        if (!persistedUriPermissions.isEmpty()) {
            for (UriPermission uriPermission : persistedUriPermissions) {
                // The grant must name exactly this tree Uri and carry read access; a write-only
                // grant for the same tree does not count.
                if (Utils.equalsNullSafe(uriPermission.getUri(), uri) && uriPermission.isReadPermission()) {
                    String documentId = this.documentId;
                    Uri buildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
                    String uri2 = buildDocumentUriUsingTree.toString();
                    // The root entry is built with the directory MIME type and a document Uri
                    // derived from the tree Uri plus the stored documentId.
                    List list = ListUtils.listOf(new StorageSearchItem(this.displayName, documentId, uri2, "vnd.android.document/directory", -1L, 0L, true));
                    return new ItemListSuccess(list);
                }
            }
        }
        // Reached when there are no persisted grants or none of them is a read grant for this
        // tree.
        return PermissionDeniedMarker.INSTANCE;
    }

    @Override
    public final String name() {
        return this.displayName;
    }
}
