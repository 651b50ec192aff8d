/*
 * Starts an archive creation job once the user has entered a password: mode 0 builds a SAZ archive
 * in the current storage format and any other mode builds an AES ZIP. Both read from the
 * activity's selected Uris and write to targetUri. Each branch shows progress and logs the start,
 * posts a start event, builds the task's detail rows, then hands the job and its result handler to
 * JobStarter. The task key returned by the starter is stored in a ValueHolder that the result
 * handler already holds, so the handler can find its banner entry once the job ends.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.util.ArrayList;
import kotlin.Unit;

public final class ArchiveCreator implements Transformer2 {
    public final int mode;
    public final MainActivity activity;
    public final Uri targetUri;

    public ArchiveCreator(MainActivity activity, Uri uri, int i) {
        this.mode = i;
        this.activity = activity;
        this.targetUri = uri;
    }

    @Override
    public final Object transform(Object argument) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0: {
                char[] password = (char[]) argument;
                // Fails with NullPointerException if no password array was passed.
                password.getClass();
                MainActivity mainActivity = this.activity;
                mainActivity.beginOperation();
                StorageMode format = mainActivity.archiveFormat;
                mainActivity.showProgress(mainActivity.formatString("saz.create.start", new Object[]{format.value}));
                mainActivity.appendLog(mainActivity.formatString("saz.create.start", new Object[]{format.value}));
                // The storage format's ordinal picks the variant: 0 is portable, 1 is device
                // locked, and any other ordinal goes to ArchiveErrors.throwArchiveRuntime before
                // any job starts.
                int ordinal = format.ordinal();
                ArchiveVariant variant;
                if (ordinal == 0) {
                    variant = ArchiveVariant.SAZ2_PORTABLE;
                } else if (ordinal == 1) {
                    variant = ArchiveVariant.SAZ2_DEVICE_LOCKED;
                } else {
                    ArchiveErrors.throwArchiveRuntime();
                    return null;
                }
                MainActivity.trackEvent(mainActivity, ArchiveEvent.ARCHIVE_CREATE_STARTED, variant, null, null, null, 60);
                ArrayList uris = mainActivity.selectedUris;
                // Each selected Uri becomes a source named by its display name; the list is sized
                // from the selection up front.
                ArrayList sources = new ArrayList(CollectionUtils3.sizeOrDefault(uris));
                int size = uris.size();
                for (int index = 0; index < size; index++) {
                    Uri uri = (Uri) uris.get(index);
                    sources.add(new SafFile(mainActivity.getDisplayName(uri), uri, -1L, 4));
                }
                Uri outputUri = this.targetUri;
                DetailList rows = ArchiveTasks2.buildTaskDetails(mainActivity, sources, variant, mainActivity.getDisplayName(outputUri));
                ValueHolder taskKeyRef = new ValueHolder();
                // The key is "create:doc:" followed by the output Uri, so two jobs for the same
                // output share a key string.
                taskKeyRef.value = JobStarter.start(mainActivity.getTaskScheduler(), "create:doc:" + outputUri, rows,
                        new ArchiveJob3(mainActivity, sources, outputUri, variant, password),
                        new ArchiveCreateResultHandler(mainActivity, taskKeyRef, variant, outputUri, rows), 2);
                return unit;
            }
            default: {
                char[] password = (char[]) argument;
                password.getClass();
                MainActivity mainActivity = this.activity;
                mainActivity.beginOperation();
                mainActivity.showProgress(mainActivity.localize("zip.create.start.aes"));
                mainActivity.appendLog(mainActivity.localize("zip.create.start.aes"));
                ArchiveVariant variant = ArchiveVariant.ZIP_AES;
                MainActivity.trackEvent(mainActivity, ArchiveEvent.ARCHIVE_CREATE_STARTED, variant, null, null, null, 60);
                ArrayList uris = mainActivity.selectedUris;
                ArrayList sources = new ArrayList(CollectionUtils3.sizeOrDefault(uris));
                int size = uris.size();
                for (int index = 0; index < size; index++) {
                    Uri uri = (Uri) uris.get(index);
                    sources.add(new SafFile(mainActivity.getDisplayName(uri), uri, -1L, 4));
                }
                Uri outputUri = this.targetUri;
                DetailList rows = ArchiveTasks2.buildTaskDetails(mainActivity, sources, variant, mainActivity.getDisplayName(outputUri));
                ValueHolder taskKeyRef = new ValueHolder();
                // Unlike the SAZ branch, results go to an ArchiveCreationTask in mode 2, which
                // reports with the ZIP_AES variant.
                taskKeyRef.value = JobStarter.start(mainActivity.getTaskScheduler(), "create:doc:" + outputUri, rows,
                        new ArchiveJob2(mainActivity, sources, outputUri, password),
                        new ArchiveCreationTask(mainActivity, taskKeyRef, outputUri, rows), 2);
                return unit;
            }
        }
    }
}
