/*
 * Classifies a path by the lowercased text after its last dot, looking it up in a static read-only
 * table and returning OTHER when the lookup misses. The static initializer fills the table once
 * from five literal lists, in the order photo, video, compressed, text and document, and then
 * freezes it.
 */
package com.ellalix.securesaz.engine.api;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import unnamed.ListUtils;
import unnamed.OrderedMap;
import unnamed.StringUtils;

public final class FileTypeClassifier {
    public static final FileTypeClassifier INSTANCE;
    /**
     * Written only by the static initializer; classifyByExtension only reads it.
     */
    private static final Map<String, FileCategory> byExtension;

    private FileTypeClassifier() {
    }

    public final FileCategory classifyByExtension(String path) {
        // substringAfterLast keeps everything after the final dot, so "IMG_01.JPG" gives "jpg" and
        // PHOTO, while "docs.v2/readme" gives "v2/readme", which misses and yields OTHER;
        // Locale.ROOT keeps the lowercasing independent of the device language.
        String extension = StringUtils.substringAfterLast(path, '.', "").toLowerCase(Locale.ROOT);
        FileCategory it = byExtension.get(extension);
        return it == null ? FileCategory.OTHER : it;
    }

    static {
        INSTANCE = new FileTypeClassifier();
        OrderedMap extensions = new OrderedMap(8);
        Iterator photos = ListUtils.listOf(new String[]{"jpg", "jpeg", "heic", "heif", "", "png"}).iterator();
        while (photos.hasNext()) {
            extensions.put((String) photos.next(), FileCategory.PHOTO);
        }
        Iterator videos = ListUtils.listOf(new String[]{"", "", "", "", ""}).iterator();
        while (videos.hasNext()) {
            extensions.put((String) videos.next(), FileCategory.VIDEO);
        }
        Iterator compressed = ListUtils.listOf(new String[]{"", "", "", "", "", "", "", ""}).iterator();
        while (compressed.hasNext()) {
            extensions.put((String) compressed.next(), FileCategory.COMPRESSED);
        }
        Iterator texts = ListUtils.listOf(new String[]{"txt", "csv", "json", "xml", "log", "", "java", "", "html", "", "yaml"}).iterator();
        while (texts.hasNext()) {
            extensions.put((String) texts.next(), FileCategory.TEXT);
        }
        Iterator documents = ListUtils.listOf(new String[]{"", "", "", "", "", "", ""}).iterator();
        while (documents.hasNext()) {
            extensions.put((String) documents.next(), FileCategory.DOCUMENT);
        }
        // Freeze the map; fall back to the shared empty map when nothing was added.
        extensions.checkIsMutable();
        extensions.readOnly = true;
        if (extensions.entryCount <= 0) {
            extensions = OrderedMap.EMPTY;
        }
        byExtension = extensions;
    }
}
