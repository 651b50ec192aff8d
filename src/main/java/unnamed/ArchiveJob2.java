/*
 * Acts in one of two roles chosen by the constructor, and each method casts the shared fields back
 * to its own role's types. Built from a MainActivity, open() has the activity's settings write a
 * ZIP_AES archive of the URI list to the target URI under the password, passing on the cancel
 * check and progress adapter. Built from counters, apply2() stores processed bytes in the
 * ByteCounter and sends a CREATING progress record to the callback of the ExecutableTask held in
 * the adapter's arg. Calling the other role's method fails with ClassCastException.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import kotlin.Unit;

public final class ArchiveJob2 implements FileOpener, TriFunction {
    public final Object activity;
    public final ArrayList uris;
    public final Object uri;

    public final Serializable password;

    public ArchiveJob2(ByteCounter value, FunctionAdapter adapter, MutableInt sourceUiState, ArrayList uriList) {
        this.activity = value;
        this.uri = adapter;
        this.password = sourceUiState;
        this.uris = uriList;
    }
        public ArchiveJob2(MainActivity activity, ArrayList uris, Uri uri, char[] password) {
            this.activity = activity;
            this.uris = uris;
            this.uri = uri;
            this.password = password;
        };

        @Override
        public ArchiveCreationResult open(BooleanTaskSupplier isCancelled, FunctionAdapter onProgress) {
            return ((MainActivity) activity).getSettings().createArchiveToUri(uris, (Uri) uri, ArchiveVariant.ZIP_AES, (char[]) password, isCancelled, onProgress
            );
        };

        @Override
        public Unit apply2(Object currentFile, Object processedBytesObj, Object totalBytesObj) {
            ByteCounter byteCounter = (ByteCounter) activity;
            FunctionAdapter adapter = (FunctionAdapter) uri;
            MutableInt mutableInt = (MutableInt) password;
            String currentFileName = (String) currentFile;
            long processedBytes = (Long) processedBytesObj;
            long totalBytes = (Long) totalBytesObj;
            // A null file name fails here with NullPointerException before the byte counter is
            // touched.
            currentFileName.getClass();
            byteCounter.value = processedBytes;

            // The files-done count is only read from the shared MutableInt, never advanced here;
            // the total is the URI list's size.
            int processFiles = mutableInt.value;
            int totalFile = uris.size();
            Transformer2 callback = ((ExecutableTask) adapter.arg).callback;
            callback.transform(new ArchiveJobProgress(ArchivePhase.CREATING.name(), currentFileName, processedBytes, totalBytes, processFiles, totalFile, 192));
            return Unit.INSTANCE;
        }

        ;
    }
