/*
 * Keeps files in memory as one MemoryArchiveTarget per path, along with a list of names in
 * creation order. A transaction stages its files in a separate private instance. Until commit,
 * those files can be read back only through the transaction. Commit checks every staged name for a
 * clash first. Only then does it copy each file's bytes into a new target in this directory. Abort
 * just ends the transaction, which leaves the staged instance unreachable.
 */
package com.ellalix.securesaz.engine.jvm;

import com.ellalix.securesaz.engine.api.ArchiveDirectoryTransaction;
import com.ellalix.securesaz.engine.api.ArchiveTarget;
import com.ellalix.securesaz.engine.api.TransactionalArchiveDirectoryTarget;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ArchiveErrors;
import unnamed.ArchivePreviewUi;
import unnamed.CollectionUtils;
import unnamed.MiscUtils;

/** Transactional in-memory directory destination. */
public final class MemoryArchiveDirectoryTarget implements TransactionalArchiveDirectoryTarget {
    /**
     * Lookups go through the concurrent map. The order list is guarded by its own lock in each
     * place that touches it.
     */
    private final ConcurrentHashMap<String, MemoryArchiveTarget> files = new ConcurrentHashMap<String, MemoryArchiveTarget>();
    private final List<String> order = new ArrayList<String>();

    /**
     * Directories are not tracked, and only a null path is rejected.
     */
    @Override public void createDirectory(String path) { path.getClass(); }

    @Override
    public ArchiveTarget createFile(String path) {
        path.getClass();
        MemoryArchiveTarget target = new MemoryArchiveTarget(path);
        files.put(path, target);
        synchronized (order) { order.add(path); }
        return target;
    }

    @Override
    public ArchiveDirectoryTransaction beginTransaction() {
        // The staged instance is invisible to this directory's bytesOf and fileNames until commit
        // copies its files across.
        final MemoryArchiveDirectoryTarget staged = new MemoryArchiveDirectoryTarget();
        return new ArchiveDirectoryTransaction() {
            private boolean finished;

            @Override public void createDirectory(String path) {
                path.getClass();
                staged.createDirectory(path);
            }

            @Override public ArchiveTarget createFile(String path) {
                path.getClass();
                return staged.createFile(path);
            }

            @Override public InputStream openInput(String path) {
                path.getClass();
                // Lets staged output, such as split parts, be read back for verification before
                // commit. An unknown path is rejected.
                byte[] bytes = staged.bytesOf(path);
                if (bytes != null) {
                    return new ByteArrayInputStream(bytes);
                }
                ArchiveErrors.throwIllegalArgument(MiscUtils.concatThreeStrings("No staged file '", path, "'"));
                return null;
            }

            @Override public void commit() throws IOException {
                // Commit is refused after an earlier commit or an abort.
                if (finished) ArchiveErrors.throwIllegalState("Directory transaction is already finished");
                List<String> names = staged.fileNames();
                // Holding the files lock keeps two commits from both passing the clash check and
                // then writing the same names.
                synchronized (files) {
                    // Refuse the whole commit before writing anything if a name already exists.
                    for (String name : names) {
                        // All names are checked before any copy, so a clash leaves this directory
                        // unchanged.
                        if (files.containsKey(name)) {
                            ArchiveErrors.throwIllegalArgument("Refusing to overwrite an existing extraction destination"); return;
                        }
                    }
                    for (String name : names) {
                        byte[] bytes = staged.bytesOf(name);
                        if (bytes == null) {
                            ArchiveErrors.throwIllegalState(MiscUtils.concatThreeStrings("Missing staged bytes for '", name, "'")); return;
                        }
                        // A fresh target is used, and nothing is committed on it. Its toByteArray
                        // therefore returns these staged bytes.
                        MemoryArchiveTarget target = new MemoryArchiveTarget(name);
                        OutputStream output = target.openOutput();
                        try {
                            output.write(bytes);
                        } catch (Throwable e) {
                            // The output is closed with the write failure attached, and then the
                            // failure is rethrown.
                            try { throw e; }
                            finally { ArchivePreviewUi.closeFinally(output, e); }
                        }
                        ArchivePreviewUi.closeFinally(output, null);
                        files.put(name, target);
                        synchronized (order) { order.add(name); }
                    }
                }
                // Set only after every staged file has been copied.
                finished = true;
            }

            @Override public void abort() { finished = true; }
        };
    }

    /** Copies the content of [name], if present. */
    public byte[] bytesOf(String name) {
        name.getClass();
        MemoryArchiveTarget target = files.get(name);
        // Returns a copy through MemoryArchiveTarget.toByteArray, or null when the name is
        // unknown.
        return target != null ? target.toByteArray() : null;
    }

    public List<String> fileNames() {
        // Returns a snapshot taken under the lock, in creation order.
        synchronized (order) { return CollectionUtils.toList(order); }
    }
}
