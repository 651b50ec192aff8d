/*
 * Packs several unrelated callbacks into one Transformer2 and chooses the behaviour by kind. It
 * reads its captured objects from generic fields whose meaning changes with the kind. Kind 0
 * prepares the output stream for one archive entry under a staging directory. Kinds 1 to 3 and the
 * default pass a password or credentials on to archive creation or preview code. Any throwable
 * from a branch is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.ArchiveError;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.Unit;

public final class ArchiveStepFunction implements Transformer2 {
    public final int kind;
    public final Object context;
    public final Object lookup;
    public final Object uri;
    public final Object name;
    public final Object extra;
    public final Object holder;

    /**
     * General constructor for the other kinds; the arguments fill the fields directly, in the
     * order given.
     */
    public ArchiveStepFunction(Object context, Object lookup, Uri uri, String name, Object extra, Object holder, int kind) {
        this.kind = kind;
        this.context = context;
        this.lookup = lookup;
        this.uri = uri;
        this.name = name;
        this.extra = extra;
        this.holder = holder;
    }

    /**
     * Constructor for kind 0. The staging root goes into name and the second map into uri, so
     * transform reads them back from those fields.
     */
    public ArchiveStepFunction(BooleanTaskSupplier booleanTaskSupplier, LinkedHashMap linkedHashMap, File file, ArchiveExtractor archiveExtractor, ByteCounter byteCounter, LinkedHashMap linkedHashMap2) {
        this.kind = 0;
        this.context = booleanTaskSupplier;
        this.lookup = linkedHashMap;
        this.name = file;
        this.extra = archiveExtractor;
        this.holder = byteCounter;
        this.uri = linkedHashMap2;
    }

    @Override
    public final Object transform(Object value) {
        try {
            switch (this.kind) {
                case 0:
                    BooleanTaskSupplier booleanTaskSupplier = (BooleanTaskSupplier) this.context;
                    LinkedHashMap linkedHashMap = (LinkedHashMap) this.lookup;
                    File file = (File) this.name;
                    ArchiveExtractor archiveExtractor = (ArchiveExtractor) this.extra;
                    ByteCounter byteCounter = (ByteCounter) this.holder;
                    LinkedHashMap linkedHashMap2 = (LinkedHashMap) this.uri;
                    ArchiveEntry cbzLimits = (ArchiveEntry) value;
                    // Cancellation is checked before any file work, so a cancelled job creates no
                    // directory and no stream.
                    if (((Boolean) booleanTaskSupplier.get()).booleanValue()) {
                        throw new ArchiveError.Cancelled();
                    }
                    // If the map holds an entry under the same normalized path, that entry
                    // replaces the one passed in; otherwise the passed entry is used.
                    ArchiveEntry archiveEntry = (ArchiveEntry) linkedHashMap.get(cbzLimits.normalizedPath);
                    if (archiveEntry != null) {
                        cbzLimits = archiveEntry;
                    }
                    File destination = new File(file, cbzLimits.normalizedPath);
                    // Both paths are made canonical before they are compared, so .. segments and
                    // symbolic links are resolved first. Path.startsWith matches whole name
                    // elements. With root /s, entry ../x resolves to /x and is blocked, and
                    // ../s2/x resolves to /s2/x and is blocked too.
                    Path normalizePath2 = file.getCanonicalFile().toPath();
                    Path normalizePath3 = destination.getCanonicalFile().toPath();
                    if (!normalizePath3.startsWith(normalizePath2)) {
                        throw new ArchiveError.DangerousFileBlocked("target escapes staging root");
                    }
                    File parentFile = destination.getParentFile();
                    if (parentFile != null) {
                        // Parent directories are created first so that the partial file can be
                        // opened inside them.
                        parentFile.mkdirs();
                    }
                    // Bytes are written first to a sibling file named after the destination plus
                    // .partial, for example a/b.txt.partial. The returned stream also receives the
                    // final destination and the second map.
                    File stagingFileFor = new File(destination.getParentFile(), destination.getName() + ".partial");
                    return new EntryOutputStream(stagingFileFor, byteCounter, archiveExtractor, cbzLimits, destination, linkedHashMap2);
                case 1:
                    // Kind 1: the value is the password, which is passed on together with the
                    // captured creation arguments.
                    char[] password = (char[]) value;
                    ArchiveTasks2.startTreeZipCreate((MainActivity) this.context, (List) this.lookup, (Uri) this.uri, (String) this.name, (String) this.extra, (ArchiveVariant) this.holder, password);
                    return Unit.INSTANCE;
                case 2:
                    // Kind 2: the value is a list index. If no entry comes back for that index,
                    // nothing is opened.
                    SafeEntry safeEntry = (SafeEntry) ListUtils.getOrNull((ArrayList) this.context, (Integer) value);
                    if (safeEntry != null) {
                        MainActivity mainActivity = (MainActivity) this.lookup;
                        Uri uri = (Uri) this.uri;
                        String archiveName = (String) this.name;
                        ValueHolder valueHolder = (ValueHolder) this.extra;
                        ValueHolder navigationHolder = (ValueHolder) this.holder;
                        ArchiveCredentials archiveCredentials = (ArchiveCredentials) valueHolder.value;
                        Object navigator = navigationHolder.value;
                        // The navigation holder must be filled before this callback runs;
                        // otherwise Utils.throwLateinitError is called with navigation and the
                        // branch ends in a throw.
                        if (navigator == null) {
                            Utils.throwLateinitError("navigation");
                            throw null;
                        }
                        ArchiveUtils.openArchivePreview(mainActivity, uri, archiveName, safeEntry, archiveCredentials, (Navigator) navigator, new StateUpdateHandler(valueHolder, 0));
                    }
                    return Unit.INSTANCE;
                case 3:
                    ValueHolder valueHolder2 = (ValueHolder) this.context;
                    MainActivity mainActivity2 = (MainActivity) this.lookup;
                    Uri uri2 = (Uri) this.uri;
                    String archiveName2 = (String) this.name;
                    SafeEntry safeEntry2 = (SafeEntry) this.extra;
                    ValueHolder navigationHolder2 = (ValueHolder) this.holder;
                    ArchiveCredentials newCredentials = (ArchiveCredentials) value;
                    // Kind 3: the old credentials are closed before the holder is overwritten,
                    // because after that no reference to them would remain here.
                    ArchiveUtils2.closeQuietly((ArchiveCredentials) valueHolder2.value);
                    valueHolder2.value = newCredentials;
                    Object navigator2 = navigationHolder2.value;
                    if (navigator2 == null) {
                        Utils.throwLateinitError("navigation");
                        throw null;
                    }
                    ArchiveUtils.openArchivePreview(mainActivity2, uri2, archiveName2, safeEntry2, newCredentials, (Navigator) navigator2, new StateUpdateHandler(valueHolder2, 1));
                    return Unit.INSTANCE;
                default:
                    // Default kind: the captured callback receives the new credentials first, and
                    // then the same callback is handed to the preview.
                    ArchiveCredentials newCredentials2 = (ArchiveCredentials) value;
                    ((Transformer2) this.context).transform(newCredentials2);
                    ArchiveUtils.openArchivePreview((MainActivity) this.lookup, (Uri) this.uri, (String) this.name, (SafeEntry) this.extra, newCredentials2, (Navigator) this.holder, (Transformer2) this.context);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Exceptions are not wrapped, so callers see the original type, such as
            // ArchiveError.Cancelled or an IOException from resolving the canonical path.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so the throwable is thrown as it is while the compiler
     * treats it as unchecked. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
