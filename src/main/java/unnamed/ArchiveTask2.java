/*
 * Runs one of three callbacks picked by mode, each reading the three stored objects as different
 * types. Mode 0 takes a list index and opens a premium preview of the DocumentEntry at that
 * position through a Navigator kept in a ValueHolder. Mode 1, which the MainActivity constructor
 * sets, takes a password, starts progress and launches a fallback archive-creation job over the
 * activity's selected URIs. Any other mode takes a SazFormat entry and returns an OutputStream for
 * it from a provider, or null when a non-empty path filter excludes it.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import com.ellalix.securesaz.archive.SazFormat;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import kotlin.Unit;

public final class ArchiveTask2 implements Transformer2 {
    public final Object tertiary;
    public final Object primary;
    public final Object secondary;
    public final int mode;

 public ArchiveTask2(Object secondary, Object primary, Object tertiary, int mode) {
     this.mode = mode;
     this.secondary = secondary;
     this.primary = primary;
     this.tertiary = tertiary;
 }

    public ArchiveTask2(MainActivity activity, ArchiveVariant variant, ArchiveUtils service) {
        this.mode = 1;
        this.primary = activity;
        this.secondary = variant;
        this.tertiary = service;
    };


    @Override
    public final Object transform(Object arg1) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        Object archiveOps = tertiary;
        Object objActivity = primary;
        Object objList = secondary;
        switch (i) {
            case 0:
                List list = (List) objList;

                MainActivity activity = (MainActivity) objActivity;
                ValueHolder valueHolder = (ValueHolder) archiveOps;
                int i2 = (Integer) arg1;

                byte[] sazMagic = MainActivity.sazMagic;
                // An index outside the list yields null, so index 5 on a three-entry list does
                // nothing and still returns Unit.
                DocumentEntry entry = (DocumentEntry) CollectionUtils.getOrNull(list, i2);
                if (entry != null) {
                    Object navigator = valueHolder.value;
                    // A navigator that was never set raises the lateinit error; the throw after it
                    // is never reached.
                    if (navigator == null) {
                        Utils.throwLateinitError("navigation");
                        throw null;
                    }
                    ArchiveUtils.openPremiumPreview(activity, entry, (Navigator) navigator);
                }
                return unit;
            case 1:

                final MainActivity activity2 = (MainActivity) objActivity;
                final ArchiveVariant variant = (ArchiveVariant) objList;

                ArchiveUtils service = (ArchiveUtils) archiveOps;

                char[] it = (char[]) arg1;
                byte[] sazMagic2 = MainActivity.sazMagic;

                // A null password fails here before any progress, log or event is produced.
                it.getClass();
                activity2.requireScannerActive();
                activity2.beginProgress(activity2.localize("archive.create.fallback.start"));
                activity2.addLog(activity2.localize("archive.create.fallback.start"));
                MainActivity.emitEvent(activity2, ArchiveEvent.ARCHIVE_CREATE_STARTED, variant, null, null, null, 60);
                // The list is sized from the selected URIs; one SafFile per URI, named by
                // its display name, is then appended.
                ArrayList sourceEntries = new ArrayList(CollectionUtils3.sizeOrDefault(activity2.selectedUris));

                Iterable selected = activity2.selectedUris;

                for (Object element : selected) {
                    Uri uri = (Uri) element;
                    SafFile safFile = new SafFile(activity2.getDisplayName(uri), uri, -1L, 4);
                    sourceEntries.add(safFile);
                }

                // The job is keyed by "create:fallback:" plus the service's string form, and the
                // password array is handed to the job unchanged.
                JobStarter.start(activity2.getArchiveOps(), "create:fallback:" + service, null,
                        new ArchiveJob3(activity2, service, sourceEntries, variant, it, 0), new ActionRunner(activity2, variant, 3), 6);
                return unit;
            default:
                LinkedHashMap map = (LinkedHashMap) objList;

                Set set = (Set) objActivity;
                Transformer2 provider = (Transformer2) archiveOps;
                SazFormat.Entry sazEntry = (SazFormat.Entry) arg1;
                sazEntry.getClass();
                ArchiveEntry archiveEntry = (ArchiveEntry) map.get(sazEntry.getName());
                // A name missing from the map gets a fresh ArchiveEntry whose first two fields are
                // the SAZ name, carrying the SAZ size and SHA-256.
                if (archiveEntry == null) {
                    archiveEntry = new ArchiveEntry(sazEntry.getName(), sazEntry.getName(), sazEntry.getSize(), 0L, 0L, sazEntry.getSha256(), true, false, false, null, 3928);
                }
                // An empty set means no filter; otherwise only listed paths get a stream, so with
                // the set {a.txt} an entry at b.txt returns null.
                if (!set.isEmpty() && !set.contains(archiveEntry.normalizedPath)) {
                    return null;
                }
                return (OutputStream) provider.transform(archiveEntry);
        }
    }
}
