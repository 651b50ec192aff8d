package unnamed;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.core.crypto.HeaderSerializer;
import com.ellalix.securesaz.core.crypto.RecipientKeySlot;
import com.ellalix.securesaz.domain.security.PassphraseGenerator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.regex.Pattern;

import kotlin.Unit;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream;

public final class ValueConverter implements Transformer2 {
    public final int variant;

    public ValueConverter(int i) {
        this.variant = i;
    }

    @Override
    public final Object transform(Object obj) {
        Object valueOf;
        switch (this.variant) {
            case 0: {
                ArchiveEntry it = (ArchiveEntry) obj;
                it.getClass();
                valueOf = Unit.INSTANCE;
                break;
            }
            case 1: {
                File it = (File) obj;
                it.getClass();
                // Regular files that are not unfinished downloads
                valueOf = Boolean.valueOf(it.isFile() && !it.getName().endsWith(".partial"));
                break;
            }
            case 2: {
                InputStream delegate = (InputStream) obj;
                delegate.getClass();
                if (!(delegate instanceof BufferedInputStream)) {
                    delegate = new BufferedInputStream(delegate, 8192);
                }
                try {
                    valueOf = new GzipCompressorInputStream(delegate);
                } catch (IOException e) {
                    // A bad stream header escapes undeclared, as the IOException itself.
                    throw sneakyThrow(e);
                }
                break;
            }
            case 3: {
                InputStream delegate = (InputStream) obj;
                delegate.getClass();
                if (!(delegate instanceof BufferedInputStream)) {
                    delegate = new BufferedInputStream(delegate, 8192);
                }
                try {
                    valueOf = new BZip2CompressorInputStream(delegate);
                } catch (IOException e) {
                    // A bad stream header escapes undeclared, as the IOException itself.
                    throw sneakyThrow(e);
                }
                break;
            }
            case 4: {
                InputStream delegate = (InputStream) obj;
                delegate.getClass();
                if (!(delegate instanceof BufferedInputStream)) {
                    delegate = new BufferedInputStream(delegate, 8192);
                }
                try {
                    valueOf = new XZCompressorInputStream(delegate);
                } catch (IOException e) {
                    // A bad stream header escapes undeclared, as the IOException itself.
                    throw sneakyThrow(e);
                }
                break;
            }
            case 5: {
                ArchiveProgress it = (ArchiveProgress) obj;
                it.getClass();
                valueOf = Unit.INSTANCE;
                break;
            }
            case 6: {
                Byte it = (Byte) obj;
                it.byteValue();
                valueOf = String.format("%02x", Arrays.copyOf(new Object[]{it}, 1));
                break;
            }
            case 7: {
                ArchiveProgress it = (ArchiveProgress) obj;
                it.getClass();
                valueOf = Unit.INSTANCE;
                break;
            }
            case 8: {
                ArchiveJob it = (ArchiveJob) obj;
                it.getClass();
                valueOf = ArchiveJob.copy(it, null, null, true, null, null, 0L, 2015);
                break;
            }
            case 9: {
                ArchiveJob it = (ArchiveJob) obj;
                it.getClass();
                valueOf = ArchiveJob.copy(it, TaskState.PAUSED, null, false, null, null, 0L, 2039);
                break;
            }
            case 10: {
                ArchiveJob it = (ArchiveJob) obj;
                it.getClass();
                valueOf = ArchiveJob.copy(it, TaskState.CLEANING_UP, null, false, null, null, 0L, 2039);
                break;
            }
            case 11: {
                ArchiveJob it = (ArchiveJob) obj;
                it.getClass();
                valueOf = ArchiveJob.copy(it, TaskState.CANCELLED, null, false, null, null, 0L, 2007);
                break;
            }
            case 12: {
                ArchiveJob it = (ArchiveJob) obj;
                it.getClass();
                valueOf = ArchiveJob.copy(it, TaskState.COMPLETED, null, false, null, null, 0L, 2039);
                break;
            }
            case 13: {
                ArchiveJob it = (ArchiveJob) obj;
                it.getClass();
                valueOf = ArchiveJob.copy(it, TaskState.FAILED, null, false, null, null, 0L, 2007);
                break;
            }
            case 14: {
                String it = (String) obj;
                it.getClass();
                // Quote the value, escaping backslashes and double quotes
                valueOf = MiscUtils.concatThreeStrings("\"", StringUtils2.replaceAllOccurrences(StringUtils2.replaceAllOccurrences(it, "\\", "\\\\"), "\"", "\\\""), "\"");
                break;
            }
            case 15: {
                String it = (String) obj;
                it.getClass();
                String name = it.replace('\\', '_');
                name.getClass();
                String name2 = name.replace('/', '_');
                name2.getClass();
                String name3 = StringUtils2.replaceAllOccurrences(name2, "..", "_");
                Pattern compile = Pattern.compile("[\\u0000-\\u001F]");
                compile.getClass();
                String name4 = compile.matcher(name3).replaceAll("_");
                name4.getClass();
                String name5 = StringUtils.trim(name4).toString();
                if (StringUtils.isBlank(name5)) {
                    name5 = "file";
                }
                valueOf = name5;
                break;
            }
            case 16: {
                Byte it = (Byte) obj;
                it.byteValue();
                valueOf = String.format("%02x", Arrays.copyOf(new Object[]{it}, 1));
                break;
            }
            case 17: {
                String it = (String) obj;
                it.getClass();
                valueOf = it;
                break;
            }
            case 18:
                valueOf = HeaderSerializer.recipientSlotJson((RecipientKeySlot) obj);
                break;
            case 19: {
                Byte it = (Byte) obj;
                it.byteValue();
                valueOf = String.format("%02X", Arrays.copyOf(new Object[]{it}, 1));
                break;
            }
            case 20: {
                File it = (File) obj;
                byte[] magic = MainActivity.sazMagic;
                it.getClass();
                valueOf = Boolean.valueOf(it.isFile());
                break;
            }
            case 21: {
                File it = (File) obj;
                it.getClass();
                valueOf = Boolean.valueOf(it.isFile());
                break;
            }
            case 22: {
                Progress it = (Progress) obj;
                it.getClass();
                valueOf = Unit.INSTANCE;
                break;
            }
            case 23: {
                Progress it = (Progress) obj;
                it.getClass();
                valueOf = Unit.INSTANCE;
                break;
            }
            case 24: {
                Progress it = (Progress) obj;
                it.getClass();
                valueOf = Unit.INSTANCE;
                break;
            }
            case 25: {
                Progress it = (Progress) obj;
                it.getClass();
                valueOf = Unit.INSTANCE;
                break;
            }
            case 26: {
                Progress it = (Progress) obj;
                it.getClass();
                valueOf = Unit.INSTANCE;
                break;
            }
            case 27: {
                Progress it = (Progress) obj;
                it.getClass();
                valueOf = Unit.INSTANCE;
                break;
            }
            case 28: {
                Progress it = (Progress) obj;
                it.getClass();
                valueOf = Unit.INSTANCE;
                break;
            }
            default:
                valueOf = PassphraseGenerator.trimLine((String) obj);
                break;
        }
        return valueOf;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
