/*
 * One function type whose transform does a different small conversion per kind. Kinds 0 to 3 parse
 * passphrase word lists; the rest run type tests on SingletonBase values, format bytes as hex,
 * clean paths, map SAZ entries, return the input, look up causes or take the last path segment.
 * Any other kind deletes a temp file path.
 */
package unnamed;

import com.ellalix.securesaz.archive.SazFormat;
import com.ellalix.securesaz.domain.security.PassphraseGenerator;
import com.ellalix.securesaz.domain.security.SafeArchivePath;
import com.ellalix.securesaz.engine.api.SazEngineImpl;
import com.ellalix.securesaz.engine.jvm.TempDirectoryArchiveTarget;

import java.nio.file.Path;
import java.util.Arrays;

public final class DispatchFunction implements Transformer2 {
    public final int kind;

    public DispatchFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object transform(Object line) {
        switch (this.kind) {
            case 0:
                return PassphraseGenerator.isWordLine((String) line);
            case 1:
                return PassphraseGenerator.splitWords((String) line);
            case 2:
                return PassphraseGenerator.trimWord((String) line);
            case 3:
                return PassphraseGenerator.isNonEmpty((String) line);
            case 4:
                SingletonBase unique = (SingletonBase) line;
                // Kinds 4 and 5 throw NullPointerException on a null value and otherwise answer
                // with a Boolean type test.
                unique.getClass();
                return unique instanceof EmptyInstance;
            case 5:
                SingletonBase unique2 = (SingletonBase) line;
                unique2.getClass();
                return unique2 instanceof DetectedOnlyMessage;
            case 6:
                Byte hash = (Byte) line;
                Object[] objArr = new Object[1];
                objArr[0] = hash;
                hash.byteValue();
                // Formats one byte as two lowercase hex digits; Formatter treats a negative Byte
                // as unsigned, so 10 gives "0a" and -1 gives "ff".
                String format = String.format("%02x", Arrays.copyOf(objArr, 1));
                return format;
            case 7:
                return SafeArchivePath.replaceUnsafeChars((String) line);
            case 8:
                Object cur = (SazFormat.Entry) line;
                cur.getClass();
                // The entry is only null-checked; every entry gets a fresh NullOutputStream2.
                return new NullOutputStream2();
            case 9:
                return SazEngineImpl.toEntryName((SazFormat.Entry) line);
            case 10:
                return SazEngineImpl.toEntryInfo((SazFormat.Entry) line);
            case 11:
                return line;
            case 12:
                Throwable base = (Throwable) line;
                base.getClass();
                // Returns the direct cause, which may be null.
                return base.getCause();
            case 13:
                ArchiveEntry archiveEntry = (ArchiveEntry) line;
                archiveEntry.getClass();
                String str = archiveEntry.normalizedPath;
                // Keeps the part after the last slash, or the whole path when it has none;
                // "docs/a/b.txt" gives "b.txt".
                return StringUtils.substringAfterLast(str, '/', str);
            default:
                return TempDirectoryArchiveTarget.deleteFileIfExists((Path) line);
        }
    }
}
