/*
 * Lists, describes, renames and creates files on shared external storage, keeping listing,
 * renaming and folder creation inside the storage root. isInsideStorageRoot compares canonical
 * paths and gates resolveInsideRoot, renameFile and createFolder. listDirectory also needs
 * all-files access, turns each child into a DocumentEntry through toEntry, and reports no access,
 * failure or success as distinct results; listFiles flattens these to a plain list.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DocumentFileOps {
    public static File getStorageRoot() {
        File root = Environment.getExternalStorageDirectory();
        return root;
    }

    public static String getStorageRootPath() {
        return getStorageRoot().getAbsolutePath();
    }

    public static boolean hasAllFilesAccess() {
        // The SDK check comes first because Environment.isExternalStorageManager exists only from
        // API 30, so older devices always report no access here.
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            return true;
        }
        return false;
    }

    // Compares canonical paths so that ".." and symlinks cannot escape the storage root.
    public static boolean isInsideStorageRoot(File file) {
        Object resolved;
        // A resolution error, such as an IOException from getCanonicalFile, is captured as a
        // FailureResult instead of thrown, and then becomes a null root and a false answer.
        try {
            resolved = getStorageRoot().getCanonicalFile().toPath();
        } catch (Throwable th) {
            resolved = new FailureResult(th);
        }

        Path root;
        if (resolved instanceof FailureResult)
            root = null;
        else
            root = (Path) resolved;

        Path root2 = root;
        if (root2 == null)
            return false;

        try {
            resolved = file.getCanonicalFile().toPath();
        } catch (Throwable th) {
            resolved = new FailureResult(th);
        }

        Path child;
        if (resolved instanceof FailureResult)
            child = null;
        else
            child = (Path) resolved;

        Path child2 = child;
        if (child2 == null)
            return false;

        // Path.startsWith matches whole name components, so with root /storage/emulated/0 the path
        // /storage/emulated/0/Download passes but /storage/emulated/0x does not; the root itself
        // also passes.
        return child2.startsWith(root2);
    }

    /**
     * Returns the File as given, not its canonical form, or null when it lies outside the root.
     */
    public static File resolveInsideRoot(String path) {
        File file = new File(path);
        if (isInsideStorageRoot(file) == false)
            return null;
        return file;
    }

    public static ListResult listDirectory(String path) {
        // The no-access result also answers a path outside the root and a SecurityException while
        // listing.
        ListResult output = NoAccessResult.INSTANCE;
        if (!hasAllFilesAccess()) {
            return output;
        }

        if (path == null) {
            path = getStorageRoot().getAbsolutePath();
        }

        path.getClass();

        File directory = resolveInsideRoot(path);
        if (directory == null) {
            return output;
        }

        if (!directory.isDirectory()) {
            return ListFailedResult.INSTANCE;
        }

        try {
            List entries = null;
            // listFiles yields null on an I/O error, which leaves entries null and ends in a
            // success with an empty list.
            File[] children = directory.listFiles();
            if (children != null) {
                ArrayList<File> validChildren = new ArrayList<>();
                int size = children.length;
                for (int i = 0; i < size; i++) {
                    File child = children[i];
                    if (!Utils.equalsNullSafe(child.getName(), ".") && !Utils.equalsNullSafe(child.getName(), "..")) {
                        validChildren.add(child);
                    }
                }

                entries = new ArrayList(CollectionUtils3.sizeOrDefault(validChildren));
                for (File child : validChildren) {
                    child.getClass();
                    DocumentEntry item = toEntry(child);
                    entries.add(item);
                }
            }

            if (entries == null)
                entries = EmptyLists.INSTANCE;

            ItemsSuccess result = new ItemsSuccess(entries);
            return result;
        } catch (SecurityException ignored) {
            // Any other exception, such as one raised by toEntry, maps to the failed result.
            return output;
        } catch (Exception ignored) {
            return ListFailedResult.INSTANCE;
        }
    }

    /**
     * Every non-success result collapses to an empty list, so callers cannot tell an empty folder
     * from a refusal or failure.
     */
    public static List listFiles(String path) {
        ListResult listResult = listDirectory(path);
        ItemsSuccess itemsSuccess;
        if (listResult instanceof ItemsSuccess)
            itemsSuccess = (ItemsSuccess) listResult;
        else
            itemsSuccess = null;

        List items = null;
        if (itemsSuccess != null) {
            items = itemsSuccess.items;
        }

        if (items == null)
            items = EmptyLists.INSTANCE;

        return items;
    }

    public static DocumentEntry toEntry(File file) {
        Uri uri;
        String mimeType;
        String name;
        long size;
        // The storage root is shown under its own name, or under its full path when that name is
        // blank.
        if (Utils.equalsNullSafe(file.getAbsolutePath(), getStorageRoot().getAbsolutePath())) {
            name = getStorageRoot().getName();

            String rootName = name;
            if (StringUtils.isBlank(rootName)) {
                rootName = getStorageRoot().getAbsolutePath();
            }
            name = rootName;
        } else {
            name = file.getName();
        }

        name.getClass();

        String absolutePath = file.getAbsolutePath();
        absolutePath.getClass();
        uri = Uri.fromFile(file);
        if (file.isDirectory())
            mimeType = "vnd.android.document/directory";
        else {
            String fileName = file.getName();
            fileName.getClass();
            // The extension is the text after the last dot, lowercased with US rules, so
            // "Photo.JPG" looks up "jpg"; a name with no dot looks up "", and an unknown extension
            // falls back to application/octet-stream.
            String ext = StringUtils.substringAfterLast(fileName, '.', "");
            ext = MiscUtils.toLowerCaseWithLocale(Locale.US, ext, Locale.US);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mimeType == null)
                mimeType = "application/octet-stream";
        }

        // Directories and other non-regular files report size -1.
        size = file.isFile() ? file.length() : -1L;

        long lastModified = file.lastModified();
        return new DocumentEntry(name, absolutePath, uri, mimeType, size, lastModified, file.isDirectory());
    }

    /**
     * Both the source and the target must lie inside the root, which also catches a new name that
     * climbs out with "..". A source without a parent is renamed into the storage root; a failed
     * rename logs a warning and returns null instead of throwing.
     */
    public static File renameFile(String path, String name) {
        path.getClass();
        File file = resolveInsideRoot(path);
        if (file == null) {
            throw new SecurityException("Path outside storage root");
        }

        File parent = file.getParentFile();
        if (parent == null)
            parent = getStorageRoot();

        File target = new File(parent, name);
        if (!isInsideStorageRoot(target)) {
            throw new SecurityException("Path outside storage root");
        }

        if (file.renameTo(target)) {
            return target;
        }
        ArchiveErrors.warn("Could not rename file");
        return null;
    }

    public static File createFolder(String path, String name) {
        path.getClass();

        name.getClass();
        File file = resolveInsideRoot(path);
        if (file == null) {
            throw new SecurityException("Path outside storage root");
        }
        File folder = new File(file, name);
        if (!isInsideStorageRoot(folder)) {
            throw new SecurityException("Path outside storage root");
        }

        // An existing folder is returned unchanged, and mkdirs also creates any missing parent
        // folders.
        if ((!folder.exists() && !folder.mkdirs())) {
            ArchiveErrors.warn("Could not create folder");
            return null;
        }
        return folder;
    }
}
