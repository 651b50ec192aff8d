/*
 * Searches a storage provider's tree breadth-first for items whose names contain the trimmed query
 * and fit the requested category, and returns a Value with a status, the hits and scan counters.
 * search asks the provider for its root listing, then takes PathVisit entries off a queue, builds
 * each item's full path from its parent's, tests name and category, and queues the children of
 * directories that the provider resolves. Counters for directories, files and skipped folders,
 * plus the current path, live in mutable holders so buildResult can read them at any exit.
 * Progress goes to the callback every 80 items, and cancellation, hit limits and traversal limits
 * can end the walk early.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ArchiveSearcher {
    /**
     * Lower-case extensions without the dot, used by category 3. They are compared with the text
     * after the last '.', lower-cased with Locale.US.
     */
    public static final Set ARCHIVE_EXTENSIONS = ByteArrays.setOf(new String[]{"zip", "saz", "7z", "rar", "tar", "gz", "bz2", "xz", "jar", "apk",
            "aar", "war", "tgz", "tbz2", "txz"});
    public final StorageSearchLimits cache;

    public ArchiveSearcher() {
        StorageSearchLimits storageSearchLimits = new StorageSearchLimits();
        this.cache = storageSearchLimits;
    }

    /**
     * Gathers the walk's state into a Value. The counters and the current path are read at call
     * time, so each progress report shows the counts up to the item just processed.
     */
    public static final Value buildResult(String query, SearchRequest request, ResultResolver provider, ArrayList matches, MutableInt dirs, MutableInt files, MutableInt skip,
                                          ValueHolder currentPath, SearchStatus state) {
        return new Value(state, query, request.category, provider.name(), CollectionUtils.toList(matches),
                new StorageSearchProgress(dirs.value, files.value, skip.value, (String) currentPath.value));
    }

    public final Value search(ResultResolver provider, SearchRequest request, CancellationCheck cancel, ResultPoster onProgress) {
        String originalQuery = request.query;
        String query = StringUtils.trim(originalQuery).toString();
        // A query that is shorter than minLength after trimming returns at once, without touching
        // the provider. For example, with minLength 2 the query " a " trims to "a" and yields
        // QUERY_TOO_SHORT.
        if (query.length() < request.minLength) {
            return new Value(SearchStatus.QUERY_TOO_SHORT, query, request.category, provider.name(), 48);
        }
        // fallback() supplies the root listing. A success starts the queue, the two marker results
        // map to their own statuses at the end, and any other result throws.
        FileResult root = provider.fallback();
        if (root instanceof ItemListSuccess) {
            Iterable items = ((ItemListSuccess) root).items;
            ArrayList matches = new ArrayList();
            ArrayDeque queue = new ArrayDeque();
            for (StorageSearchItem item : (Iterable<StorageSearchItem>) items) {
                String rootPath = provider.name();
                // Root items get the provider name as their parent path and depth 0.
                queue.add(new PathVisit(item, rootPath, 0));
            }
            MutableInt dirs = new MutableInt();
            MutableInt files = new MutableInt();
            MutableInt skip = new MutableInt();
            ValueHolder currentPath = new ValueHolder();
            currentPath.value = provider.name();
            // Records each expanded directory's uri, or its docId when the uri is empty, so a
            // folder reached twice is listed only once and cycles end.
            Set visited = new LinkedHashSet();
            int scanned = 0;
            // Breadth-first walk over the provider's tree
            while (!queue.isEmpty()) {
                // Cancellation is checked before each item, so a cancelled search still returns
                // the hits found so far, with status CANCELLED.
                if ((Boolean) cancel.get()) {
                    return buildResult(query, request, provider, matches, dirs, files, skip, currentPath, SearchStatus.CANCELLED);
                }
                PathVisit visit = (PathVisit) queue.removeFirst();
                StorageSearchItem item = visit.item;
                String parentPath = visit.parentPath;
                int depth = visit.depth;
                String name = item.name;
                boolean isDirectory = item.isDirectory;
                // The full path is parent + "/" + name. For example, parent "Drive/Docs" and name
                // "a.txt" give "Drive/Docs/a.txt". An empty parent leaves the bare name.
                if (!StringUtils.isEmpty(parentPath)) {
                    name = parentPath + "/" + name;
                }
                // currentPath now holds this item's full path, and the children queued below take
                // it as their parent path.
                currentPath.value = name;
                scanned++;
                if (isDirectory) {
                    dirs.value++;
                } else {
                    files.value++;
                }
                FileCategory2 category = request.category;
                String fileName = item.name;
                String mimeType = item.mimeType;
                boolean isMatch;
                // The query is tested against the bare item name, not the full path. The category
                // then narrows the match by its ordinal: 0 accepts any name match, 1 document-like
                // files, 2 images by MIME type, 3 archives, 4 directories only. An unknown ordinal
                // throws.
                if (StringUtils.contains(fileName, query, true)) {
                    switch (category.ordinal()) {
                        case 0:
                            isMatch = true;
                            break;
                        case 1:
                            if (isDirectory) {
                                isMatch = false;
                            } else {
                                Locale locale = Locale.US;
                                String lowerCase = MiscUtils.toLowerCaseWithLocale(locale, fileName, locale);
                                // A file counts here when its MIME type starts with "text/" or
                                // contains "pdf", or when its lower-cased name ends in one of the
                                // listed extensions. For example, "Report.DOCX" becomes
                                // "report.docx" and matches.
                                isMatch = StringUtils2.startsWithOrRegion(mimeType, false, "text/")
                                        || StringUtils.contains(mimeType, "pdf", true)
                                        || lowerCase.endsWith(".doc") || lowerCase.endsWith(".docx")
                                        || lowerCase.endsWith(".xls") || lowerCase.endsWith(".xlsx")
                                        || lowerCase.endsWith(".ppt") || lowerCase.endsWith(".pptx")
                                        || lowerCase.endsWith(".txt") || lowerCase.endsWith(".md")
                                        || lowerCase.endsWith(".csv") || lowerCase.endsWith(".json")
                                        || lowerCase.endsWith(".xml");
                            }
                            break;
                        case 2:
                            isMatch = !isDirectory && StringUtils2.startsWithOrRegion(mimeType, false, "image/");
                            break;
                        case 3:
                            if (isDirectory) {
                                isMatch = false;
                            } else {
                                // The extension is the text after the last '.', or empty when the
                                // name has no dot. For example, "backup.TAR.GZ" gives "gz", which
                                // is in the set. A MIME type containing zip, rar, 7z or tar also
                                // matches.
                                String extension = StringUtils.substringAfterLast(fileName, '.', "");
                                Locale locale = Locale.US;
                                extension = MiscUtils.toLowerCaseWithLocale(locale, extension, locale);
                                isMatch = ARCHIVE_EXTENSIONS.contains(extension)
                                        || StringUtils.contains(mimeType, "zip", true)
                                        || StringUtils.contains(mimeType, "rar", true)
                                        || StringUtils.contains(mimeType, "7z", true)
                                        || StringUtils.contains(mimeType, "tar", true);
                            }
                            break;
                        case 4:
                            isMatch = isDirectory;
                            break;
                        default:
                            ArchiveErrors.throwArchiveRuntime();
                            return null;
                    }
                } else {
                    isMatch = false;
                }
                // Result and traversal limits
                if (isMatch) {
                    // A hit records the parent path, not the full path, along with its depth.
                    matches.add(new StorageSearchHit(item, parentPath, depth));
                    // At 500 hits the search stops at once with LIMIT_REACHED, before this item's
                    // children are queued.
                    if (matches.size() >= 500) {
                        return buildResult(query, request, provider, matches, dirs, files, skip,
                                currentPath, SearchStatus.LIMIT_REACHED);
                    }
                }
                // Traversal caps count every visited item, matched or not. More than 2000
                // directories or more than 25000 files ends the search.
                if (dirs.value > 2000 || files.value > 25000) {
                    return buildResult(query, request, provider, matches, dirs, files, skip, currentPath, SearchStatus.LIMIT_REACHED);
                }
                // Only directories below depth 32 are expanded. Depth 31 queues children at depth
                // 32, and those are counted and tested but never expanded.
                if (isDirectory && depth < 32) {
                    String sourceUri = item.uri;
                    if (StringUtils.isEmpty(sourceUri)) {
                        sourceUri = item.docId;
                    }
                    // add returns false for a key already seen, so a repeated folder is skipped
                    // without being counted in skip.
                    if (visited.add(sourceUri)) {
                        FileResult result = provider.resolve(item);
                        if (result instanceof ItemListSuccess) {
                            for (StorageSearchItem child : (List<StorageSearchItem>) ((ItemListSuccess) result).items) {
                                String childParentPath = (String) currentPath.value;
                                queue.add(new PathVisit(child, childParentPath, depth + 1));
                            }
                        } else {
                            // A permission-denied or provider-failure listing only increments
                            // skip, and the walk goes on. Any other non-success result throws.
                            if (!result.equals(PermissionDeniedMarker.INSTANCE) && !result.equals(ProviderFailureMarker.INSTANCE)) {
                                ArchiveErrors.throwArchiveRuntime();
                                return null;
                            }
                            skip.value++;
                        }
                    }
                }
                // scanned counts every item taken from the queue, so the 80th, the 160th and so on
                // each send a RUNNING snapshot to onProgress.
                if (scanned % 80 == 0) {
                    onProgress.transform(buildResult(query, request, provider, matches, dirs, files, skip,
                            currentPath, SearchStatus.RUNNING));
                }
            }
            // An empty queue means the whole reachable tree was visited within the limits.
            return buildResult(query, request, provider, matches, dirs, files, skip,
                    currentPath, SearchStatus.COMPLETE);
        }
        // Failures at the root return without scanning anything.
        if (root.equals(PermissionDeniedMarker.INSTANCE)) {
            return new Value(SearchStatus.PERMISSION_DENIED, query, request.category, provider.name(), 48);
        }
        if (root.equals(ProviderFailureMarker.INSTANCE)) {
            return new Value(SearchStatus.PROVIDER_FAILURE, query, request.category, provider.name(), 48);
        }
        ArchiveErrors.throwArchiveRuntime();
        return null;
    }
}
