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

    public ValueConverter(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object transform(Object input) {
        Object result;
        switch (this.variant) {
            case 0: {
                ArchiveEntry it = (ArchiveEntry) input;
                it.getClass();
                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                File it = (File) input;
                it.getClass();
                // Regular files that are not unfinished downloads
                result = Boolean.valueOf(it.isFile() && !it.getName().endsWith(".partial"));
                break;
            }
            case 2: {
                InputStream delegate = (InputStream) input;
                delegate.getClass();
                if (!(delegate instanceof BufferedInputStream)) {
                    delegate = new BufferedInputStream(delegate, 8192);
                }
                try {
                    result = new GzipCompressorInputStream(delegate);
                } catch (IOException e) {
                    // A bad stream header escapes undeclared, as the IOException itself.
                    throw sneakyThrow(e);
                }
                break;
            }
            case 3: {
                InputStream delegate = (InputStream) input;
                delegate.getClass();
                if (!(delegate instanceof BufferedInputStream)) {
                    delegate = new BufferedInputStream(delegate, 8192);
                }
                try {
                    result = new BZip2CompressorInputStream(delegate);
                } catch (IOException e) {
                    // A bad stream header escapes undeclared, as the IOException itself.
                    throw sneakyThrow(e);
                }
                break;
            }
            case 4: {
                InputStream delegate = (InputStream) input;
                delegate.getClass();
                if (!(delegate instanceof BufferedInputStream)) {
                    delegate = new BufferedInputStream(delegate, 8192);
                }
                try {
                    result = new XZCompressorInputStream(delegate);
                } catch (IOException e) {
                    // A bad stream header escapes undeclared, as the IOException itself.
                    throw sneakyThrow(e);
                }
                break;
            }
            case 5: {
                ArchiveProgress it = (ArchiveProgress) input;
                it.getClass();
                result = Unit.INSTANCE;
                break;
            }
            case 6: {
                Byte it = (Byte) input;
                it.byteValue();
                result = String.format("%02x", Arrays.copyOf(new Object[]{it}, 1));
                break;
            }
            case 7: {
                ArchiveProgress it = (ArchiveProgress) input;
                it.getClass();
                result = Unit.INSTANCE;
                break;
            }
            case 8: {
                ArchiveJob it = (ArchiveJob) input;
                it.getClass();
                result = ArchiveJob.copy(it, null, null, true, null, null, 0L, 2015);
                break;
            }
            case 9: {
                ArchiveJob it = (ArchiveJob) input;
                it.getClass();
                result = ArchiveJob.copy(it, TaskState.PAUSED, null, false, null, null, 0L, 2039);
                break;
            }
            case 10: {
                ArchiveJob it = (ArchiveJob) input;
                it.getClass();
                result = ArchiveJob.copy(it, TaskState.CLEANING_UP, null, false, null, null, 0L, 2039);
                break;
            }
            case 11: {
                ArchiveJob it = (ArchiveJob) input;
                it.getClass();
                result = ArchiveJob.copy(it, TaskState.CANCELLED, null, false, null, null, 0L, 2007);
                break;
            }
            case 12: {
                ArchiveJob it = (ArchiveJob) input;
                it.getClass();
                result = ArchiveJob.copy(it, TaskState.COMPLETED, null, false, null, null, 0L, 2039);
                break;
            }
            case 13: {
                ArchiveJob it = (ArchiveJob) input;
                it.getClass();
                result = ArchiveJob.copy(it, TaskState.FAILED, null, false, null, null, 0L, 2007);
                break;
            }
            case 14: {
                String it = (String) input;
                it.getClass();
                // Quote the value, escaping backslashes and double quotes
                result = MiscUtils.concatThreeStrings("\"", StringUtils2.replaceAllOccurrences(StringUtils2.replaceAllOccurrences(it, "\\", "\\\\"), "\"", "\\\""), "\"");
                break;
            }
            case 15: {
                String it = (String) input;
                it.getClass();
                String name = it.replace('\\', '_');
                name.getClass();
                String name2 = name.replace('/', '_');
                name2.getClass();
                String name3 = StringUtils2.replaceAllOccurrences(name2, "..", "_");
                Pattern controlChars = Pattern.compile("[\\u0000-\\u001F]");
                controlChars.getClass();
                String name4 = controlChars.matcher(name3).replaceAll("_");
                name4.getClass();
                String name5 = StringUtils.trim(name4).toString();
                if (StringUtils.isBlank(name5)) {
                    name5 = "file";
                }
                result = name5;
                break;
            }
            case 16: {
                Byte it = (Byte) input;
                it.byteValue();
                result = String.format("%02x", Arrays.copyOf(new Object[]{it}, 1));
                break;
            }
            case 17: {
                String it = (String) input;
                it.getClass();
                result = it;
                break;
            }
            case 18:
                result = HeaderSerializer.recipientSlotJson((RecipientKeySlot) input);
                break;
            case 19: {
                Byte it = (Byte) input;
                it.byteValue();
                result = String.format("%02X", Arrays.copyOf(new Object[]{it}, 1));
                break;
            }
            case 20: {
                File it = (File) input;
                byte[] magic = MainActivity.sazMagic;
                it.getClass();
                result = Boolean.valueOf(it.isFile());
                break;
            }
            case 21: {
                File it = (File) input;
                it.getClass();
                result = Boolean.valueOf(it.isFile());
                break;
            }
            case 22: {
                Progress it = (Progress) input;
                it.getClass();
                result = Unit.INSTANCE;
                break;
            }
            case 23: {
                Progress it = (Progress) input;
                it.getClass();
                result = Unit.INSTANCE;
                break;
            }
            case 24: {
                Progress it = (Progress) input;
                it.getClass();
                result = Unit.INSTANCE;
                break;
            }
            case 25: {
                Progress it = (Progress) input;
                it.getClass();
                result = Unit.INSTANCE;
                break;
            }
            case 26: {
                Progress it = (Progress) input;
                it.getClass();
                result = Unit.INSTANCE;
                break;
            }
            case 27: {
                Progress it = (Progress) input;
                it.getClass();
                result = Unit.INSTANCE;
                break;
            }
            case 28: {
                Progress it = (Progress) input;
                it.getClass();
                result = Unit.INSTANCE;
                break;
            }
            default:
                result = PassphraseGenerator.trimLine((String) input);
                break;
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
