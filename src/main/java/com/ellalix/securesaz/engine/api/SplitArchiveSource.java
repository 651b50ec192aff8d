/*
 * Presents a set of numbered part sources as one read-only ArchiveSource. The constructor names
 * the archive after the first listed part's path with its trailing `.N` to `.NNN` suffix removed,
 * and it adds up the part sizes. openInput checks the parts and orders them by number. It then
 * chains their streams so that reading runs straight from one part into the next. The nested
 * Companion holds the suffix parsing shared by both steps, and it is driven by PART_SUFFIX.
 */
package com.ellalix.securesaz.engine.api;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import unnamed.CollectionUtils;
import unnamed.RegexWrapper;

/**
 * Read side of a split archive: opens all parts in numeric order as one
 * logical, read-only data stream. The reader never sees the seams.
 *
 * The parts may be given in any order — they are sorted by their `.NNN`
 * numeric suffix. A part without a `.NNN` suffix, a duplicate part number or
 * a gap in the numbering is an error.
 */
public final class SplitArchiveSource implements ArchiveSource {

    private static final Companion Companion = new Companion();
    private final List<ArchiveSource> parts;
    private final String logicalPath;
    private final java.lang.String displayName;
    private final Long sizeBytes;
    /**
     * Never assigned, so a split source always reports false.
     */
    private boolean isDirectory;

    @SuppressWarnings("unchecked")
    public SplitArchiveSource(List<? extends ArchiveSource> parts) {
        // The list is kept as given, so openInput sorts and checks whatever it holds at call time.
        this.parts = (List<ArchiveSource>) parts;
        // The name comes from the first element in list order, not the lowest part number. For
        // example, a first path of "backup.saz.002" gives "backup.saz".
        this.logicalPath = baseName();
        this.displayName = baseName();
        // A total is stored only when every part reports a size, for example 100 + 100 + 37 = 237.
        // An empty list, or any part with an unknown size, leaves the size null.
        if (!parts.isEmpty()) {
            boolean hasNull = false;
            for (ArchiveSource p : parts) {
                if (p.getSizeBytes() == null) { hasNull = true; break; }
            }
            if (!hasNull) {
                long sum = 0;
                for (ArchiveSource p : this.parts) sum += p.getSizeBytes();
                this.sizeBytes = sum;
                return;
            }
        }
        this.sizeBytes = null;
    }

    private String baseName() {
        ArchiveSource first = (ArchiveSource) CollectionUtils.firstOrNull(parts);
        String firstPath = first == null ? null : first.getLogicalPath();
        String base = firstPath == null ? null : Companion.stripPartSuffix(firstPath);
        // Falls back to "archive" when there is no first part or no usable path.
        return base != null ? base : "archive";
    }

    @Override public java.lang.String getDisplayName() { return displayName; }
    @Override public String getLogicalPath() { return logicalPath; }
    @Override public Long getSizeBytes() { return sizeBytes; }
    @Override public boolean isDirectory() { return isDirectory; }

    @Override
    public InputStream openInput() {
        try {
            if (parts.isEmpty()) {
                throw new ArchiveError.IoError("split archive has no parts", null, 2, null);
            }
            Map<Integer, ArchiveSource> byIndex = new HashMap<Integer, ArchiveSource>();
            for (ArchiveSource p : parts) {
                Integer n = Companion.partNumber(p.getLogicalPath());
                // Every part must carry a numeric suffix. One bad name rejects the whole set
                // before any stream is opened.
                if (n == null) {
                    throw new ArchiveError.IoError(
                            "split part has no .NNN suffix: '" + p.getLogicalPath() + "'", null, 2, null);
                }
                // put returns the earlier entry for that number, so "x.001" and "y.001" together
                // fail as a duplicate of 001.
                if (byIndex.put(n, p) != null) {
                    throw new ArchiveError.IoError(
                            "duplicate split part " + String.format("%03d", n), null, 2, null);
                }
            }
            Collection<Integer> indices = byIndex.keySet();
            // total is the highest part number. With parts {1, 2, 4} the loop below fails with
            // "Missing part 003 of 4".
            int total = indices.iterator().hasNext() ? Collections.max(indices) : 0;
            for (int i = 1; i <= total; i++) {
                if (!byIndex.containsKey(i)) {
                    throw new ArchiveError.IoError(
                            "Missing part " + String.format("%03d", i) + " of " + total, null, 2, null);
                }
            }
            List<InputStream> ins = new ArrayList<InputStream>();
            // If opening part k fails, the streams already opened for parts 1 to k-1 are closed
            // before the error is rethrown. This keeps their handles from leaking.
            try {
                for (int i = 1; i <= total; i++) {
                    ins.add(byIndex.get(i).openInput());
                }
            } catch (Throwable t) {
                for (InputStream in : ins) {
                    try { in.close(); } catch (Throwable ignored) { }
                }
                throw t;
            }
            // SequenceInputStream reads each part to its end before moving to the next. Closing it
            // also closes the part streams it has not yet finished.
            return new SequenceInputStream(Collections.enumeration(ins));
        } catch (Throwable t) {
            // Any failure above, including the ArchiveError cases, leaves the method unchanged and
            // undeclared.
            throw sneakyThrow(t);
        }
    }

    /** Rethrows [thrown] unchanged, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() { }

        public Integer partNumber(String logicalPath) {
            // The pattern accepts one to three digits after the last dot at the end of the path.
            // So "a.saz.012" gives 12, while "a.saz.1234" and "a.saz" give null.
            Matcher m = SplitArchiveSource.PART_SUFFIX.pattern.matcher(logicalPath);
            return !m.find(0) ? null : Integer.parseInt(m.group(1));
        }

        public String stripPartSuffix(String logicalPath) {
            // Replacing the suffix match with an empty string turns "backup.saz.003" into
            // "backup.saz".
            return SplitArchiveSource.PART_SUFFIX
                    .replaceAllMatches(logicalPath, "");
        }
    }

    /** `.NNN` numeric part-suffix matcher. */
    private static final RegexWrapper PART_SUFFIX =
            new RegexWrapper("\\.(\\d{1,3})$");
}
