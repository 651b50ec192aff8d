/*
 * Runs its setup once, when the class loads. It sets defaultIndex to 0 and collects six standard
 * charsets under their canonical names.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.TreeMap;

public abstract class CharsetRegistry {
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        // Keys compare case-insensitively, so "utf-8" and "UTF-8" count as the same key. Putting a
        // name that differs only in case replaces the earlier entry instead of adding a second
        // one.
        final TreeMap<String, Charset> map = new TreeMap<String, Charset>(String.CASE_INSENSITIVE_ORDER);
        final Charset iso_8859_1 = StandardCharsets.ISO_8859_1;
        map.put(iso_8859_1.name(), iso_8859_1);
        final Charset us_ASCII = StandardCharsets.US_ASCII;
        map.put(us_ASCII.name(), us_ASCII);
        final Charset utf_16 = StandardCharsets.UTF_16;
        map.put(utf_16.name(), utf_16);
        final Charset utf_16BE = StandardCharsets.UTF_16BE;
        map.put(utf_16BE.name(), utf_16BE);
        final Charset utf_16LE = StandardCharsets.UTF_16LE;
        map.put(utf_16LE.name(), utf_16LE);
        final Charset utf_8 = StandardCharsets.UTF_8;
        map.put(utf_8.name(), utf_8);
        Collections.unmodifiableSortedMap(map);
    }
}
