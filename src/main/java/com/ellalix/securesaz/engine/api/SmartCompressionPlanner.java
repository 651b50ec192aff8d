/*
 * Assigns a compression mode to each non-directory source, keyed by its logical path.
 * planCompression uses defaultMode for every file unless that mode is SMART; in that case
 * smartModeFor picks the mode from the extension, storing pdf files and routing other files
 * through FileTypeClassifier's categories.
 */
package com.ellalix.securesaz.engine.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.MapUtils;
import unnamed.StringUtils;
import unnamed.ArchiveErrors;
import unnamed.CollectionUtils3;

public final class SmartCompressionPlanner {
    public static final SmartCompressionPlanner INSTANCE = new SmartCompressionPlanner();

    private SmartCompressionPlanner() {
    }

    public final Map<String, CompressionMode> planCompression(List<? extends ArchiveSource> sources, CompressionMode defaultMode) {
        List<ArchiveSource> files = new ArrayList<>();
        Iterator<? extends ArchiveSource> it = sources.iterator();
        while (it.hasNext()) {
            ArchiveSource source = it.next();
            if (!source.isDirectory()) {
                files.add(source);
            }
        }
        boolean smart = defaultMode == CompressionMode.SMART;
        int capacity = MapUtils.mapCapacity(CollectionUtils3.sizeOrDefault(files));
        // LinkedHashMap keeps source order; a repeated logical path keeps its first position but
        // takes the last value put, and in SMART mode that value is the same because it depends
        // only on the path.
        Map<String, CompressionMode> map = new LinkedHashMap<>(capacity >= 16 ? capacity : 16);
        for (ArchiveSource file : files) {
            map.put(file.getLogicalPath(), smart ? INSTANCE.smartModeFor(file.getLogicalPath()) : defaultMode);
        }
        return map;
    }

    public final CompressionMode smartModeFor(String logicalPath) {
        String extension = StringUtils.substringAfterLast(logicalPath, '.', "").toLowerCase(Locale.ROOT);
        // pdf is tested before the classifier, so such files are always stored; for example,
        // "scan.PDF" gives STORE, and "notes.csv" is classed as TEXT and gives MAX.
        return extension.equals("pdf") ? CompressionMode.STORE : switch (FileTypeClassifier.INSTANCE.classifyByExtension(logicalPath)) {
            case PHOTO, VIDEO, COMPRESSED -> CompressionMode.STORE;
            case TEXT ->
                    CompressionMode.MAX;
            case DOCUMENT, OTHER ->
                    CompressionMode.BALANCED;
            // Reached only if FileCategory gains a constant not listed above; the yield null only
            // completes the switch expression after the error call.
            default -> {
                ArchiveErrors.throwArchiveRuntime();
                yield null;
            }
        };
    }
}
