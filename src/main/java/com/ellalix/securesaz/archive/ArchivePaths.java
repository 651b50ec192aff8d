package com.ellalix.securesaz.archive;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.ArrayUtils;
import unnamed.CollectionUtils;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.Utils;
import unnamed.ValueConverter;

public final class ArchivePaths {
    private ArchivePaths() {}

    public static String sanitizeFileName(String raw) {
        String s = StringUtils2.replaceAllOccurrences(raw.replace('\\', '_').replace('/', '_'), "..", "_");
        s = Pattern.compile("[\\u0000-\\u001F]").matcher(s).replaceAll("_");
        s = StringUtils.trim(s).toString();
        return StringUtils.isBlank(s) ? "file" : s;
    }

    public static String normalizeEntryPath(String raw) {
        String normalized = raw.replace('\\', '/');
        normalized = StringUtils.trim(normalized).toString();
        // Drop leading separators
        char[] separators = {'/'};
        int start = 0;
        while (start < normalized.length() && ArrayUtils.contains(separators, normalized.charAt(start))) start++;
        normalized = normalized.substring(start);
        if (StringUtils.isBlank(normalized)) throw sneakyThrow(new ArchiveError.DangerousFileBlocked("empty path"));
        List<String> parts = new ArrayList<>();
        for (String part : StringUtils.split(normalized, new char[]{'/'})) if (!StringUtils.isBlank(part)) parts.add(part);
        for (String part : parts) if (Utils.equalsNullSafe(part, ".") || Utils.equalsNullSafe(part, "..") || StringUtils.contains(part, '\u0000')) throw sneakyThrow(new ArchiveError.DangerousFileBlocked("path traversal"));
        return CollectionUtils.joinToString(parts, "/", null, null, new ValueConverter(15), 30);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
