/*
 * Lists the regular files whose names end in ".saz.tmp" directly inside a directory, without
 * descending into subdirectories. For each one it records the path text, size and last-modified
 * time in milliseconds, then sorts the list by path text. A path that does not exist, or is not a
 * directory, yields an empty list.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.OrphanedArchiveInfo;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import unnamed.ArchivePreviewUi;
import unnamed.CollectionUtils;
import unnamed.EmptyLists;

/** Reports leftover `*.saz.tmp` files in a directory, sorted by path. */
public final class OrphanedTempScanner {
    public static final OrphanedTempScanner INSTANCE = new OrphanedTempScanner();
    private OrphanedTempScanner() { }

    public List<OrphanedArchiveInfo> scanForOrphanedTemps(Path directory) throws IOException {
        directory.getClass();
        if (!Files.isDirectory(directory)) return EmptyLists.INSTANCE;
        DirectoryStream<Path> stream = Files.newDirectoryStream(directory, "*.saz.tmp");
        List<OrphanedArchiveInfo> sorted;
        try {
            List<Path> regularFiles = new ArrayList<Path>();
            for (Path p : stream) {
                // Directories and other non-regular entries that match the pattern are skipped.
                if (Files.isRegularFile(p)) {
                    regularFiles.add(p);
                }
            }
            List<OrphanedArchiveInfo> out = new ArrayList<OrphanedArchiveInfo>();
            for (Path p : regularFiles) {
                // If a file is deleted between listing and this call, reading its size or time
                // throws IOException.
                out.add(new OrphanedArchiveInfo(p.toString(), Files.size(p),
                        Files.getLastModifiedTime(p).toMillis()));
            }
            // The comparison is by the path string, so "a.saz.tmp" sorts before "b.saz.tmp".
            sorted = CollectionUtils.sortedWith(out, new Comparator<OrphanedArchiveInfo>() { @Override public int compare(OrphanedArchiveInfo a, OrphanedArchiveInfo b) {
                return ArchivePreviewUi.compareNullable(a.getPath(), b.getPath());
            } });
        } catch (Throwable e) {
            // On failure the directory stream is closed with the error attached and the error is
            // rethrown. On success it is closed below.
            try { throw e; }
            finally { ArchivePreviewUi.closeFinally(stream, e); }
        }
        stream.close();
        return sorted;
    }
}
