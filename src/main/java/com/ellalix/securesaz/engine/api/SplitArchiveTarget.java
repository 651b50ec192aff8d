/*
 * Writes one logical output as a series of part files named baseName.001, baseName.002 and so on,
 * all staged in a single transaction on the directory target. openOutput needs a transactional
 * directory, and it starts a fresh transaction. It returns a RollingOutputStream that begins a new
 * part whenever the current one holds partSizeBytes. Part names are recorded in order in parts.
 * openVerifyInput uses them to read the staged parts back as one stream. The expected order is
 * openOutput, write and close, an optional openVerifyInput, and then commit or abort.
 */
package com.ellalix.securesaz.engine.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.ArchiveErrors;
import unnamed.CollectionUtils;

public final class SplitArchiveTarget implements TransactionalArchiveTarget {

    private final ArchiveDirectoryTarget directory;
    private final String baseName;
    private final long partSizeBytes;
    private final String displayName;
    private final List<String> parts = new ArrayList<String>();
    private ArchiveDirectoryTransaction transaction;

    public SplitArchiveTarget(ArchiveDirectoryTarget directory, String baseName, long partSizeBytes) {
        this.directory = directory;
        this.baseName = baseName;
        this.partSizeBytes = partSizeBytes;
        // A zero or negative part size is rejected, because the rollover loop could never place a
        // byte.
        if (partSizeBytes <= 0) ArchiveErrors.throwIllegalArgument("partSizeBytes must be positive");
        this.displayName = baseName;
    }

    @Override public java.lang.String getDisplayName() { return displayName; }

    public List<String> getPartNames() { return CollectionUtils.toList(parts); }

    public int getPartCount() { return parts.size(); }

    @Override
    public OutputStream openOutput() {
        // Clearing the names makes a reopened output number its parts from 001 again.
        parts.clear();
        ArchiveDirectoryTarget dir = this.directory;
        TransactionalArchiveDirectoryTarget tx = dir instanceof TransactionalArchiveDirectoryTarget
                ? (TransactionalArchiveDirectoryTarget) dir : null;
        if (tx == null) {
            ArchiveErrors.throwIllegalArgument("Split archive creation requires a transactional directory target");
        }
        // An earlier transaction that was never committed is discarded before the new one starts.
        if (transaction != null) transaction.abort();
        transaction = tx.beginTransaction();
        return new RollingOutputStream();
    }

    @Override
    public void commit() throws IOException {
        ArchiveDirectoryTransaction tx = this.transaction;
        if (tx != null) {
            tx.commit();
            // Clearing the transaction makes a second commit, or a later openVerifyInput, fail as
            // not opened. The part names stay available.
            transaction = null;
        } else {
            ArchiveErrors.throwIllegalState("Split archive output has not been opened");
        }
    }

    @Override
    public void abort() {
        // Works even when nothing was opened, and it forgets every part name.
        if (transaction != null) transaction.abort();
        transaction = null;
        parts.clear();
    }

    @Override
    public InputStream openVerifyInput() throws IOException {
        ArchiveDirectoryTransaction tx = this.transaction;
        if (tx == null) {
            ArchiveErrors.throwIllegalState("Split archive output has not been opened");
        }
        // Parts are read from the staged transaction, so this must run before commit. Because
        // names are used in creation order, the bytes come back in the order they were written.
        List<InputStream> ins = new ArrayList<InputStream>(parts.size());
        Iterator<String> it = parts.iterator();
        while (it.hasNext()) {
            String p = it.next();
            ins.add(tx.openInput(p));
        }
        return new SequenceInputStream(Collections.enumeration(ins));
    }

    public final class RollingOutputStream extends OutputStream {
        private long currentBytes = 0L;
        private OutputStream current;

        private void ensureCapacity() throws IOException {
            // Parts are created lazily. Writing nothing creates no file, and writing exactly
            // partSizeBytes creates only .001, because the rollover waits for the next byte.
            if (current == null || currentBytes >= partSizeBytes) {
                if (current != null) {
                    current.flush();
                    current.close();
                }
                // The number is the count of existing parts plus one. With two parts already made,
                // base "backup.saz" gives "backup.saz.003".
                String name = String.format("%s.%03d", baseName, parts.size() + 1);
                // The name is recorded before the file is created, so it is read back in the same
                // order as it was written.
                parts.add(name);
                ArchiveDirectoryTransaction tx = transaction;
                current = tx.createFile(name).openOutput();
                currentBytes = 0L;
            }
        }

        @Override
        public void write(int b) throws IOException {
            ensureCapacity();
            OutputStream c = current;
            c.write(b);
            currentBytes += 1L;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            int o = off;
            int l = len;
            while (l > 0) {
                ensureCapacity();
                long room = partSizeBytes - currentBytes;
                // The chunk is the smaller of what remains and the room left in the part, so it
                // always fits an int. With a 100-byte part size, a 250-byte write goes out as 100,
                // 100 and 50 bytes across .001, .002 and .003.
                int chunk = (int) (((long) l) < room ? (long) l : room);
                OutputStream c = current;
                c.write(b, o, chunk);
                currentBytes += chunk;
                o += chunk;
                l -= chunk;
            }
        }

        @Override
        public void flush() throws IOException {
            OutputStream c = current;
            if (c != null) c.flush();
        }

        @Override
        public void close() throws IOException {
            // Closing only finishes the current part file. Publishing still needs commit.
            if (current != null) {
                current.flush();
                current.close();
            }
            current = null;
        }
    }
}
